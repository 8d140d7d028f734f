/*
 * Handles clicks on the confirm dialog's detail text. A click that passes the throttle runs the
 * fragment's confirm callback, if one is set, and then dismisses the dialog with state loss
 * allowed.
 */
package app.recording.data;

import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import app.attribution.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final ConfirmDialogFragment fragment;
    public final long throttleMillis;
    public final View target;
    public ActionClickListener(View view, long throttleMillis, ConfirmDialogFragment fragment) {
        this.target = view;
        this.throttleMillis = throttleMillis;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click within throttleMillis of the time stored on the view is dropped. With 800 ms and
        // a stored time of 1000, a click at 1500 is ignored and a click at 1900 is handled.
        // Checkable views skip the check.
        if (currentTime - AppUtils.getViewLongTag(this.target) > this.throttleMillis || (this.target instanceof Checkable)) {
            AppUtils.setViewLongTag(this.target, currentTime);
            // the clicked view is expected to be a text view
            AppCompatTextView clickedView = (AppCompatTextView) this.target;
            Function0<Unit> onConfirm = ConfirmDialogFragment.getOnConfirm(this.fragment);
            if (onConfirm != null) {
                onConfirm.invoke();
            }
            // The dismissal is requested only after the callback has returned, and it still
            // happens when onConfirm is null.
            this.fragment.dismissAllowingStateLoss();
        }
    }
}
