/*
 * Closes the sleep timer dialog when its close image is clicked, using the same repeat-click
 * filter as the other listeners in this package: a click counts only if more than delayMillis has
 * passed since the last accepted one, or if the view is Checkable. It changes no timer state.
 */
package app.sleep.picker;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.attribution.util.AppUtils;

/**
 * Handles the dismissal (close action) of the Sleep Timer Dialog.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final android.view.View clickedView;
    public final long delayMillis;

    public final SleepTimerDialog dialog;

    public DismissClickListener(View dismissButton, long delayMillis, SleepTimerDialog dialogObj) {
        this.clickedView = dismissButton;
        this.delayMillis = delayMillis;
        this.dialog = dialogObj;
    }

    @Override
    public final void onClick(android.view.View view) {
        long currentTime = System.currentTimeMillis();
        // Time of the previous accepted click, written by setViewLongTag below; its difference
        // from now decides whether this click counts.
        long lastClickTime = AppUtils.getViewLongTag(clickedView);
        // Ignore repeated clicks within delayMillis; checkable views always pass
        if ((currentTime - lastClickTime) > delayMillis || (clickedView instanceof android.widget.Checkable)) {
            AppUtils.setViewLongTag(clickedView, currentTime);

            // The cast requires the clicked view to be an AppCompatImageView.
            AppCompatImageView button = (AppCompatImageView) clickedView;
            dialog.dismissAllowingStateLoss();
        }
    }
}
