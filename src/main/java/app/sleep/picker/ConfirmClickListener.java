/*
 * Turns a click on the dialog's confirm text into a sleep timer. After a time-based repeat-click
 * filter, it reads the minute value on the dialog's ruler and converts it to milliseconds. It then
 * applies the value through the dialog, passes it to the dialog's optional selection callback and
 * dismisses the dialog. The dialog's binding is reached through its static accessor, so nothing
 * past the filter happens while that binding or its ruler is null.
 */
package app.sleep.picker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import quarirex.RulerView;

import app.attribution.util.AppUtils;
import app.ui.binding.StatusBinding2;

/**
 * Handles the confirmation logic for the Sleep Timer Dialog.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    /**
     * The view whose stored timestamp drives the repeat-click filter; onClick casts it to
     * AppCompatTextView, so it must be one.
     */
    public final android.view.View clickedView;
    /**
     * Minimum gap in milliseconds between accepted clicks; SleepTimerDialog passes 800.
     */
    public final long delayMillis;
    public final SleepTimerDialog dialog;

    public ConfirmClickListener(View confirmButton, long delayMillis, SleepTimerDialog dialogObj) {
        this.clickedView = confirmButton;
        this.delayMillis = delayMillis;
        this.dialog = dialogObj;
    }

    @Override
    public final void onClick(android.view.View view) {
        long currentTime = System.currentTimeMillis();
        long lastClickTime = AppUtils.getViewLongTag(clickedView);
        // Ignore repeated clicks within delayMillis; checkable views always pass
        if ((currentTime - lastClickTime) > delayMillis || (clickedView instanceof android.widget.Checkable)) {
            // Only accepted clicks record their time, so a burst is measured from the last
            // accepted tap: with 800 ms, after an accepted tap at 0 ms, a tap at 500 ms is ignored
            // and one at 900 ms is accepted.
            AppUtils.setViewLongTag(clickedView, currentTime);

            AppCompatTextView button = (AppCompatTextView) clickedView;
            StatusBinding2 localBinding = SleepTimerDialog.access$getBinding$p(dialog);
            RulerView ruler = localBinding == null ? null : localBinding.statusView;

            if (ruler != null) {
                int minutes = ruler.getDisplayValue();
                // The long literal makes the last multiply 64-bit; e.g. 30 minutes gives 30 * 60 =
                // 1800, then 1800 * 1000 = 1,800,000 ms.
                long durationMs = minutes * 60 * 1000L;
                // Applying, notifying and dismissing happen in this order and only when the ruler
                // exists; with no ruler the click is recorded but nothing else happens.
                dialog.applySleepTimer(durationMs);
                // The callback is optional; when none is set the timer is still applied and the
                // dialog still dismissed.
                Function1<Long, Unit> callback = dialog.getOnTimerSelected();
                if (callback != null) {
                    callback.invoke(durationMs);
                }
                // Allowing state loss lets the dismissal go through even after the host's state
                // has been saved.
                dialog.dismissAllowingStateLoss();
            }
        }
    }
}
