/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package app.cache3;

public final class SerialException extends RuntimeException {

	public SerialException(final String str) {
		super(str);
	}
}
