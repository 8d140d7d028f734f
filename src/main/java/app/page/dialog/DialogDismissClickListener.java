/*
 * Handles a tap on the dialog's container view by dismissing the dialog, with the same per-view
 * time gate as the title listener. Taps that come too soon after the last accepted one do nothing,
 * unless the view is checkable.
 */
package app.page.dialog;

import android.view.View;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.attribution.util.AppUtils;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final PageDialog pageDialog;

    public DialogDismissClickListener(View view, long delay, PageDialog dialog) {
        this.targetView = view;
        this.delayMillis = delay;
        this.pageDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastClickAt = AppUtils.getViewLongTag(targetView);
        // Ignores clicks that follow the previous one within the delay, unless the view is checkable
        if (currentTimeMillis - lastClickAt > delayMillis || targetView instanceof Checkable) {
            // Stamping the view here restarts the delay window, so a quick second tap on the same
            // view is ignored.
            AppUtils.setViewLongTag(targetView, currentTimeMillis);
            // The target must be a ConstraintLayout, or this cast throws ClassCastException.
            ConstraintLayout containerView = (ConstraintLayout) targetView;
            AppUtils.dismissDialog(pageDialog);
        }
    }
}
