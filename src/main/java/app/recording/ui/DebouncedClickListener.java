package app.recording.ui;

import android.view.View;
import android.widget.Checkable;

import app.attribution.util.AppUtils;

public final class DebouncedClickListener implements View.OnClickListener {

    public final View target;
    public final long intervalMs;
    public final RecordingRowBinder binder;

    public DebouncedClickListener(View target,
                                  long intervalMs,
                                  RecordingRowBinder binder) {
        this.target = target;
        this.intervalMs = intervalMs;
        this.binder = binder;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        long last = AppUtils.getViewLongTag(target);

        if (now - last > intervalMs || target instanceof Checkable) {
            AppUtils.setViewLongTag(target, now);
            RecordingRowBinder.getHolderOf(binder).dismiss();
        }
    }
}
