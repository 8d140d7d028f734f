/*
 * Called with true when the app enters the foreground and false when it leaves.
 */
package app.attribution.util;

public interface PlayerCallback {
    void onForegroundChanged(boolean isForeground);
}
