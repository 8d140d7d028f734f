/*
 * Shows a DialogBuilder's item in a PopupWindow, anchored under the builder's target or centered
 * on the activity's window. show reads the builder's size, margin, cancelable and full-screen
 * settings once, builds the window and keeps it in popup, which isShowing and dismiss then use.
 * dismissible must be set before show, because show is the only place that reads it.
 */
package app.ui.main.screen.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.attribution.util.AppUtils;

/**
 * A tip popup built by {@link DialogBuilder}: shows its item below the target view (or over the whole window when
 * full screen). When dismissible, a touch outside closes it; when cancelable, so does the back key.
 */
public final class Dialog2 {
    public final DialogBuilder builder;
    public boolean dismissible;
    public PopupWindow popup;

    public Dialog2(DialogBuilder builder) {
        this.builder = builder;
    }

    public final void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public final void show(Activity activity) {
        if (!AppUtils.isActivityAlive(activity) || builder.item == null) {
            return;
        }
        View content = builder.item.createView(activity);
        // The width is given in dp and converted to pixels; for example, a width of 0 gives
        // WRAP_CONTENT, and full screen overrides both cases with MATCH_PARENT.
        int width = builder.fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                : (builder.width > 0 ? AppUtils.dpToPxFromContext(activity, builder.width) : ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = builder.fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        // cancelable is passed as the window's focusable flag, so only a focusable popup receives
        // the back key.
        PopupWindow window = new PopupWindow(content, width, height, builder.cancelable);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(dismissible);
        if (dismissible) {
            content.setOnClickListener(v -> dismiss());
        }
        // Stored before the window is shown, so that dismiss, when called from the content's click
        // listener, finds this window.
        popup = window;
        View target = builder.target;
        if (builder.fullScreen || target == null) {
            window.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.CENTER, 0, 0);
        } else {
            window.showAsDropDown(target, AppUtils.dpToPxFromContext(activity, builder.margin), 0);
        }
    }

    public final void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
