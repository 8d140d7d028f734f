/*
 * Handles a tap on the dialog's title view, with a per-view time gate so that rapid repeats are
 * ignored. An accepted tap calls the launcher with a decoded key, starts an activity for a result
 * and dismisses the dialog. It then opens SleepActivity through the same helper, but only if
 * starting the activity and dismissing the dialog both finished without throwing.
 */
package app.page.dialog;

import kotlin.ResultKt;
import kotlin.Unit;

import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import quarirex.SleepActivity;

import kotlin.Result;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.params.Launcher;

public final class DialogActionListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final PageDialog pageDialog;

    public DialogActionListener(View view, long delay, PageDialog dialog) {
        this.targetView = view;
        this.delayMillis = delay;
        this.pageDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Worked example with an 800 ms delay: a last tap at 1000 and a new one at 1500 gives 500,
        // which is not over 800, so nothing happens; a tap at 1900 gives 900 and is handled.
        long currentTimeMillis = System.currentTimeMillis();
        long lastClickAt = AppUtils.getViewLongTag(targetView);
        // Ignores clicks that follow the previous one within the delay, unless the view is checkable
        if (currentTimeMillis - lastClickAt > delayMillis || targetView instanceof Checkable) {
            // The new time is stored before any work is done, so a tap that throws later still
            // counts toward the gate.
            AppUtils.setViewLongTag(targetView, currentTimeMillis);
            // The target must be an AppCompatTextView, or this cast throws ClassCastException.
            AppCompatTextView actionView = (AppCompatTextView) targetView;
            Launcher.launchDefault$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
            Object result;
            // Any Throwable from starting the activity or dismissing the dialog is caught and kept
            // as a failed Result, so the click handler never throws it.
            try {
                Result.Companion companion = Result.Companion;
                // Request code 10010 marks this launch when the host activity gets its result.
                pageDialog.getActivity().startActivityForResult(ActivityLauncher2.instance.createRestartIntent(), 10010);
                AppUtils.dismissDialog(pageDialog);
                result = Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                Result.Companion companion = Result.Companion;
                result = Result.constructor_impl(ResultKt.createFailure(th));
            }
            // If the start or the dismiss fails, SleepActivity is not launched and the failure is
            // dropped.
            if (Result.isSuccess_impl(result)) {
                ActivityLauncher2.instance.launchAsync(pageDialog.getActivity(), SleepActivity.class);
            }
        }
    }
}
