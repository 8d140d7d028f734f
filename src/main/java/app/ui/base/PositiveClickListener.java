/*
 * Debounced handler for the positive button of ConfirmDialogFragment. A tap is accepted when more
 * than debounceMs has passed since the last accepted one, which is stored as a long tag on the
 * button, or when the button is Checkable; it then runs the fragment's positive action, if set,
 * and dismisses the dialog.
 */
package app.ui.base;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

import app.attribution.util.AppUtils;

    /**
     * 防抖点击监听器
     * 使用tag防抖，间隔内的重复点击将被过滤
     */
    public final class PositiveClickListener implements View.OnClickListener {
        public final View targetView;
        public final long debounceMs;
        public final ConfirmDialogFragment fragment;

        public PositiveClickListener(final View targetView, long debounceMs, ConfirmDialogFragment fragment) {
            this.targetView = targetView;
            this.debounceMs = debounceMs;
            this.fragment = fragment;
        }


        @Override
        public final void onClick(View view) {
            long now = System.currentTimeMillis();
            long deltaT = now - AppUtils.getViewLongTag(targetView);
            if ((deltaT > debounceMs) || (targetView instanceof Checkable)) {
                AppUtils.setViewLongTag(targetView, now);
                final TextView cancelView = (TextView) targetView;


                // The action runs first, before the dismissal; with no action set, the tap only
                // dismisses.
                if (fragment.getPositiveAction() != null) fragment.getPositiveAction().invoke();
                CommonExtKt.dismissDialogSafely(fragment);
            }

        }
    }
