/*
 * Checked exception carrying only a message, passed straight to Exception.
 */
package app.account.error;

public class NetworkException extends Exception {
    public NetworkException(String msg) {
        super(msg);
    }
}
