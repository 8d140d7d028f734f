/*
 * Turns a success flag and a raw response string into a typed result, or throws ApiException.
 */
package app.core.api.request.builder;

import app.request.ApiException;

public interface Resolver<T> {
    T resolve(boolean success, String response) throws ApiException;
}
