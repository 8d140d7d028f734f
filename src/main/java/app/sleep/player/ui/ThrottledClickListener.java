/*
 * Throttles clicks on one view, counting a click only when more than intervalMs has passed since
 * the last accepted one; each counted click calls Launcher.launchAction and raises the fragment's
 * view model counter.
 */
package app.sleep.player.ui;

import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import app.params.Launcher;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;

public final class ThrottledClickListener implements View.OnClickListener {
    /**
     * Minimum gap in milliseconds; the fragment passes 800.
     */
    public final long intervalMs;
    public final View view;
    public final SleepPlayerFragment fragment;

    @Override
    public final void onClick(View clickedView) {
        long now = System.currentTimeMillis();
        // Example with 800 ms: after a click accepted at 1000, a click at 1700 gives a gap of 700
        // and is dropped, while one at 1900 gives 900 and is accepted.
        long lastClickTime = AppUtils.getViewLongTag(this.view);
        // 间隔内的重复点击被忽略，Checkable 视图不受限制
        if (now - lastClickTime > this.intervalMs || this.view instanceof Checkable) {
            // Only accepted clicks update the stored time, so dropped clicks do not extend the
            // wait.
            AppUtils.setViewLongTag(this.view, now);
            // The view must be an AppCompatTextView, or this cast throws ClassCastException.
            AppCompatTextView textView = (AppCompatTextView) this.view;
            Launcher.launchAction(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
            SleepPlayerFragment.viewModelOf(this.fragment).increment();
        }

    }

    public ThrottledClickListener(View view, long intervalMs, SleepPlayerFragment fragment) {
        this.view = view;
        this.intervalMs = intervalMs;
        this.fragment = fragment;

    }
}
