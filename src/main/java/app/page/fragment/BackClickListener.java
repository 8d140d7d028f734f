/*
 * Closes the page when its close icon is tapped. After the same time gate as the other listeners,
 * it finishes the fragment's host activity if there is one.
 */
package app.page.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import app.attribution.util.AppUtils;

public final class BackClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final PageFragment pageFragment;

    public BackClickListener(View view, long delay, PageFragment fragment) {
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
                // The target must be an AppCompatImageView, or this cast throws
                // ClassCastException.
                AppCompatImageView closeView = (AppCompatImageView) targetView;
                Activity hostActivity = pageFragment.getActivity();
                // If the fragment is not attached, no activity is finished, but the time stamp
                // above has already been stored.
                if (hostActivity != null) {
                    hostActivity.finish();
                }
        }
    }
}
