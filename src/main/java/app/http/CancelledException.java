/*
 * IOException subtype thrown on cancellation, so retry logic can tell it apart.
 */
package app.http;

import java.io.IOException;

public class CancelledException extends IOException {
}
