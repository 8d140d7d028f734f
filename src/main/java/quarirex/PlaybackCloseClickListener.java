/*
 * Closes the playback screen on a click. The time of the last accepted click is kept on the target
 * view through AppUtils' long tag, and a checkable target skips the interval check.
 */
package quarirex;

import android.view.View;
import android.widget.Checkable;

import app.attribution.util.AppUtils;

public final class PlaybackCloseClickListener implements View.OnClickListener {
    public final View target;
    public final long debounceMs;
    public final PlaybackActivity activity;

    public PlaybackCloseClickListener(View view, long debounceMs, PlaybackActivity playbackActivity) {
        this.target = view;
        this.debounceMs = debounceMs;
        this.activity = playbackActivity;
    }

    // Finishes the activity, ignoring repeated clicks inside the debounce interval.
    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // With debounceMs 500 and a last accepted click at 1000, a click at 1400 gives 400, which
        // is not above 500, so it is ignored.
        if (currentTimeMillis - AppUtils.getViewLongTag(this.target) > this.debounceMs || this.target instanceof Checkable) {
            AppUtils.setViewLongTag(this.target, currentTimeMillis);
            this.activity.finish();
        }
    }
}
