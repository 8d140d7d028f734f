/*
 * Handles taps on the fourth label: once past the same view-tag time gate as the other label
 * listeners, it opens the recording list, but only while the fragment still has a context.
 */
package app.recommend.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import app.attribution.util.AppUtils;

import quarirex.RecordingListActivity;

/**
 * Fourth label - opens recording list
 */
public final class DebouncedHelpClickListener implements View.OnClickListener {
    public final View targetView;
    public final long debounceMs;
    public final HomeFragment fragment;

    public DebouncedHelpClickListener(View v, long debounceMs, HomeFragment fragment) {
        this.targetView = v;
        this.debounceMs = debounceMs;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - AppUtils.getViewLongTag(targetView) > debounceMs || targetView instanceof Checkable) {
            AppUtils.setViewLongTag(targetView, now);
            // The cast needs the target to be an AppCompatTextView; any other view type throws
            // ClassCastException here.
            final AppCompatTextView self = (AppCompatTextView) targetView;
            // Get fragment context and launch recording list
            Context ctx = fragment.getContext();
            // Fragment.getContext returns null once the fragment is detached, so such a tap does
            // nothing, although its time has already been stored.
            if (ctx != null) {
                RecordingListActivity.Companion.launch(ctx);
            }
        }
    }
}
