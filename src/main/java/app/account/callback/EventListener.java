/*
 * Event sink whose logEvent, unless overridden, forwards unchanged to onEvent.
 */
package app.account.callback;

import android.os.Bundle;

/** Receives the account SDK's events. */
public interface EventListener {
    void onEvent(int eventCode, Bundle extras);

    default void logEvent(int eventCode, Bundle extras) {
        onEvent(eventCode, extras);
    }
}
