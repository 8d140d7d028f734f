/*
 * Throws IllegalArgumentException with the given message when the object is null, and does nothing
 * otherwise.
 */
package app.crypto;

public class Checks {
    public static void checkNotNull(Object object, String message) {
        if (object == null)
            throw new IllegalArgumentException(message);
    }
}
