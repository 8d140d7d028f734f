/*
 * Checked exception with a message, passed to callbacks for status 400 or above.
 */
package app.http;

public class HttpErrorException extends Exception {
    public HttpErrorException(String message) {
        super(message);
    }
}
