/*
 * Shows a possibly null popup below an anchor view and, when that does not throw, records a
 * boolean preference as true.
 */
package app.ui.dialog;

import kotlin.ResultKt;
import kotlin.Unit;

import android.view.View;

import kotlin.Result;

import app.settings.store2.PreferenceStore;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import so_p.b_rma.les.les.popup.SleepPopupWindow;

public final class PopupHelper {

    public static final PopupHelper INSTANCE = new PopupHelper();

    public final void showPopup(SleepPopupWindow popup, View anchor) {
        Result.Companion companion;
        Object result;
        try {
            companion = Result.Companion;
            // A null popup shows nothing yet still counts as success, so the preference is written
            // anyway.
            if (popup == null) {
                result = null;
            } else {
                // Offset is 0 horizontally and 5 dp down, converted to pixels with the application
                // context.
                popup.showAsDropDown(anchor, 0, AppUtils.dpToPxFromContext(AppUtils.getApplication(), 5));
                result = Unit.INSTANCE;
            }
        } catch (Throwable t) {
            companion = Result.Companion;
            // Any throwable becomes a failure result, which skips the preference write and is
            // otherwise dropped.
            result = ResultKt.createFailure(t);
        }

        if (!(result instanceof Result.Failure)) {
            PreferenceStore.INSTANCE.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        }
    }
}
