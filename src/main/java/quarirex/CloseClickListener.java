/*
 * Handles taps on a view by finishing a CloseButtonActivity, ignoring taps that repeat too
 * quickly. The time of the last accepted tap is kept on the view itself through AppUtils' long tag
 * helpers, not in this object. With an 800 ms interval, a tap at 1500 after one accepted at 1000
 * is dropped, while a tap at 1900 is accepted and becomes the new reference time.
 */
package quarirex;

import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import app.attribution.util.AppUtils;

public final class CloseClickListener implements View.OnClickListener {
    /**
     * Holds the time of the last accepted tap, through its long tag.
     */
    public final View targetView;
    public final long interval;
    public final CloseButtonActivity activity;

    public CloseClickListener(View view, long j, CloseButtonActivity closeButtonActivity) {
        this.targetView = view;
        this.interval = j;
        this.activity = closeButtonActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore taps that come sooner than the interval after the last one; checkable views always pass
        if (currentTimeMillis - AppUtils.getViewLongTag(this.targetView) > this.interval || (this.targetView instanceof Checkable)) {
            // The time is stored before finish is called, so a second tap within the interval is
            // dropped even while the activity is closing.
            AppUtils.setViewLongTag(this.targetView, currentTimeMillis);
            AppCompatImageView imageView = (AppCompatImageView) this.targetView;
            this.activity.finish();
        }
    }
}
