/*
 * Handles a tap on the page's title text. After the time gate, it starts TrampolineActivity with
 * the fragment's page id, page type and source 3, then finishes the host activity. Nothing happens
 * if the fragment has no activity, though the tap still resets the gate.
 */
package app.page.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quarirex.TrampolineActivity;

import app.attribution.util.AppUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final PageFragment pageFragment;

    public ActionClickListener(View view, long delay, PageFragment fragment) {
        this.targetView = view;
        this.delayMillis = delay;
        this.pageFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastClickAt = AppUtils.getViewLongTag(targetView);
        // Ignores clicks that follow the previous one within the delay, unless the view is checkable
        if (currentTimeMillis - lastClickAt > delayMillis || targetView instanceof Checkable) {
            AppUtils.setViewLongTag(targetView, currentTimeMillis);
            // The target must be a TextView, or this cast throws ClassCastException.
            TextView actionView = (TextView) targetView;
            Activity hostActivity = pageFragment.getActivity();
            // A detached fragment returns null here, and the tap is then dropped.
            if (hostActivity != null) {
                Fragment fragment = pageFragment;
                Context ctx = fragment.requireContext();
                // The new activity is started from the still-living fragment before the host is
                // finished, so its context stays valid for the start.
                fragment.startActivity(TrampolineActivity.Companion.createIntent(ctx, PageFragment.getPageId(pageFragment), PageFragment.getPageType(pageFragment), 3));
                hostActivity.finish();
            }
        }
    }
}
