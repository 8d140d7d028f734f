/*
 * Handles taps on the first label with the same time gate as the other label listeners. It runs
 * the Launcher task first and then opens the playback activity through its navigator. The
 * navigator gets the fragment's context, one decoded string and nulls for the other arguments.
 */
package app.recommend.viewmodel;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.params.Launcher;

import quarirex.PlaybackActivity;

/**
 * First label - navigates to playback activity
 */
public final class DebouncedEventClickListener implements View.OnClickListener {
    public final View targetView;
    public final long debounceMs;
    public final HomeFragment fragment;

    public DebouncedEventClickListener(View v, long debounceMs, HomeFragment fragment) {
        this.targetView = v;
        this.debounceMs = debounceMs;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - AppUtils.getViewLongTag(targetView) > debounceMs || targetView instanceof Checkable) {
            // The time is stored before anything launches, so a repeat tap inside the window is
            // dropped even while the activity is still starting.
            AppUtils.setViewLongTag(targetView, now);
            final TextView self = (TextView) targetView;
            Launcher.launchTask(
                StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            // Navigate to playback activity
            PlaybackActivity.NAVIGATOR.launch(
                AppUtils.getFragmentContext(fragment), 
                null, null, null, 
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                null, null);
        }
    }
}
