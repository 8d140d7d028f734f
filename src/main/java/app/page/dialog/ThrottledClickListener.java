/*
 * Click listener that dismisses the dialog but ignores clicks that come too soon after the last
 * accepted one.
 */
package app.page.dialog;

import android.view.View;
import android.widget.Checkable;

import app.attribution.util.AppUtils;

public final class ThrottledClickListener implements View.OnClickListener {
    public final View target;
    public final long throttleMillis;
    public final FullScreenDialog dialog;

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // The last accepted time is stored as a tag on the view. With that tag at 1000 and a
        // throttle of 800, a click at 1700 is dropped and a click at 1801 passes. Checkable views
        // skip the check.
        if (now - AppUtils.getLongTag(target) > throttleMillis || target instanceof Checkable) {
            AppUtils.setLongTag(target, now);
            AppUtils.dismissDialog(dialog);
        }
    }

    public ThrottledClickListener(View target, long throttleMillis, FullScreenDialog dialog) {
        this.target = target;
        this.throttleMillis = throttleMillis;
        this.dialog = dialog;
    }
}
