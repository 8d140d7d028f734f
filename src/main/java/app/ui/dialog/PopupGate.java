/*
 * Decides whether a sleep popup may be created: a stored boolean preference set to true yields
 * null, otherwise a new SleepPopupWindow for the activity.
 */
package app.ui.dialog;

import android.app.Activity;

import app.settings.store2.PreferenceStore;
import app.codec.StringDecoder;
import so_p.b_rma.les.les.popup.SleepPopupWindow;

public final class PopupGate {
    public static final String FLAG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final SleepPopupWindow createPopupIfAllowed(Activity activity) {
        if (PreferenceStore.INSTANCE.getBoolean(FLAG_KEY, false)) {
            return null;
        } else {
            return new SleepPopupWindow(activity);
        }
    }
}
