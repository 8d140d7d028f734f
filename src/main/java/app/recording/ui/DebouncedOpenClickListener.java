package app.recording.ui;

import android.view.View;
import android.widget.Checkable;

import quarirex.TrampolineActivity;

import app.attribution.util.AppUtils;

public final class DebouncedOpenClickListener implements View.OnClickListener {

    public final View target;
    public final long intervalMs;
    public final RecordingRowBinder binder;
    public final int first;
    public final int second;

    public DebouncedOpenClickListener(
            View target,
            long intervalMs,
            RecordingRowBinder binder,
            int first,
            int second
    ) {
        this.target = target;
        this.intervalMs = intervalMs;
        this.binder = binder;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        long last = AppUtils.getViewLongTag(target);

        if (now - last > intervalMs || target instanceof Checkable) {
            AppUtils.setViewLongTag(target, now);
            RecordingRowBinder.getHolderOf(binder).dismiss();
            AppUtils.getApplication().startActivity(TrampolineActivity.Companion.createIntent(AppUtils.getApplication(), first, second, 0x01));
        }
    }
}
