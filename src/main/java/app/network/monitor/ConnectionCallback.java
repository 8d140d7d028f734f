/*
 * Receives connection changes; the annotation expects calls on the UI thread.
 */
package app.network.monitor;

import androidx.annotation.UiThread;

public interface ConnectionCallback {
    @UiThread
    void onConnectionChanged(boolean connected);
}
