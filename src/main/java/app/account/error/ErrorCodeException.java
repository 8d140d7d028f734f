/*
 * Checked exception built from an integer code and a message; only the message is passed to
 * Exception.
 */
package app.account.error;

public class ErrorCodeException extends Exception {
    public ErrorCodeException (int code, String msg) {
        super(msg);
    }
}
