/*
 * A full-width popup, 60 dp tall on a transparent background, whose content comes from
 * PopupContentBinding. Tapping the content root dismisses the popup through a
 * ThrottledClickListener with an 800 ms interval. showAtLocation and dismiss do nothing once the
 * activity is destroyed. Any throwable they raise is caught and wrapped in a Kotlin Result that is
 * then discarded, so callers never see the failure.
 */
package so_p.b_rma.les.les.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.attribution.util.AppUtils;
import app.ui.core.common.binding.PopupContentBinding;

import com.selberex.bbhszs.sleep.R;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class SleepPopupWindow extends PopupWindow {

    public final Activity activity;
    public PopupContentBinding binding;

    public SleepPopupWindow(Activity activity) {
        super();
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(AppUtils.dpToPxFromContext(activity, 60));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = LayoutInflater.from(activity);
        // binding must be assigned before setContentView runs, because the override reads it to
        // attach the click listener.
        binding = PopupContentBinding.inflate(inflater);
        setContentView(binding == null ? null : binding.getRoot());
        // The animation style is an app resource.
        setAnimationStyle(R.style.a4m);
        // Touches outside the popup window are delivered to it.
        setOutsideTouchable(true);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        PopupContentBinding b = binding;
        // binding is null if this override runs before the constructor assigns it, and then no
        // listener is attached.
        if (b != null) {
            View root = b.getRoot();
            if (root != null) {
                // Each call attaches a new listener to the current root.
                root.setOnClickListener(new ThrottledClickListener(root, 800, this));
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing a popup for a destroyed activity is skipped entirely.
        if (activity.isDestroyed()) {
            return;
        }
        try {
            Result.Companion companion = Result.Companion;
            super.showAtLocation(parent, gravity, x, y);
            // The Result values are built and dropped; the only effect of this try block is that
            // exceptions stop here.
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(th));
        }
    }

    @Override
    public void dismiss() {
        // Same guard as in showAtLocation, so dismissing after the activity is destroyed does
        // nothing.
        if (activity.isDestroyed()) {
            return;
        }
        try {
            Result.Companion companion = Result.Companion;
            super.dismiss();
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(th));
        }
    }
}
