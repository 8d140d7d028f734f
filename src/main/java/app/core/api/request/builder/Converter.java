/*
 * Two-way mapping: convert maps a T value, reverse maps an E value.
 */
package app.core.api.request.builder;

public interface Converter<E, T> {
    T convert(T value) throws ClassNotFoundException;

    E reverse(E value);
}
