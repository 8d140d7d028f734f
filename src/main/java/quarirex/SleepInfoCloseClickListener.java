package quarirex;

import android.view.View;
import android.widget.Checkable;

import app.attribution.util.AppUtils;

/**
 * Finishes the activity on click, ignoring clicks that follow the previous one
 * within the interval unless the view is checkable.
 */
public final class SleepInfoCloseClickListener implements View.OnClickListener {
    public final long interval;
    public final View targetView;
    public final SleepInfoActivity activity;

    public SleepInfoCloseClickListener(View view, long j, SleepInfoActivity sleepInfoActivity) {
        this.targetView = view;
        this.interval = j;
        this.activity = sleepInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - AppUtils.getViewLongTag(this.targetView) > this.interval || (this.targetView instanceof Checkable))  {
            AppUtils.setViewLongTag(this.targetView, currentTimeMillis);
            this.activity.finish();
        }
    }
}
