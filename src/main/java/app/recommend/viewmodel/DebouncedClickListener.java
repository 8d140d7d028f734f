/*
 * Handles taps on the second label: once past a time gate, it opens mode selection with argument 0
 * and then hands a task to Launcher. The time of the last accepted tap is stored as a long tag on
 * the target view.
 */
package app.recommend.viewmodel;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.params.Launcher;

import quarirex.ModeSelectActivity;

/**
 * Second label - navigates to mode selection activity
 */
public final class DebouncedClickListener implements View.OnClickListener {
    public final View targetView;
    public final long debounceMs;
    public final HomeFragment fragment;

    public DebouncedClickListener(View v, long debounceMs, HomeFragment fragment) {
        this.targetView = v;
        this.debounceMs = debounceMs;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // With debounceMs 800, a tap 500 ms after the stored time is dropped and a tap 900 ms
        // after it passes. Checkable views skip the time check entirely.
        if (now - AppUtils.getViewLongTag(targetView) > debounceMs || targetView instanceof Checkable) {
            AppUtils.setViewLongTag(targetView, now);
            final TextView self = (TextView) targetView;
            // Launch mode selection activity
            ModeSelectActivity.Companion.start(AppUtils.getFragmentContext(fragment), null, 0);
            Launcher.launchTask(
                StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }
    }
}
