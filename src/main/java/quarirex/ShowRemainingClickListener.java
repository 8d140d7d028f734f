/*
 * Skips to the next sound through SleepActivity.onNextClicked when the target view is clicked;
 * clicks within minInterval milliseconds of the last accepted one are dropped, unless the view is
 * Checkable.
 */
package quarirex;

import android.view.View;
import android.widget.Checkable;

import app.attribution.util.AppUtils;

public final class ShowRemainingClickListener implements View.OnClickListener {

    public final long minInterval;
    public final View target;
    public final SleepActivity activity;

    public ShowRemainingClickListener(View target, long minInterval, SleepActivity activity) {
        this.target = target;
        this.minInterval = minInterval;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - AppUtils.getViewLongTag(target) > minInterval
                || target instanceof Checkable) {
            // The accepted time goes into the view's long tag, and the next click's elapsed time
            // is computed from it.
            AppUtils.setViewLongTag(target, currentTime);

            SleepActivity.onNextClicked(activity);
        }
    }
}
