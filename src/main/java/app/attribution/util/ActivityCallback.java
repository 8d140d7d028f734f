/*
 * Callback that receives an Activity and an int event type, whose meaning is left to implementers.
 */
package app.attribution.util;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityEvent(Activity activity, int eventType);
}
