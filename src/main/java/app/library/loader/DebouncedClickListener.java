/*
 * Dismisses an ItemPickerDialog when the target view is clicked, but ignores clicks that come
 * within delayMillis of the last accepted one. The time of the accepted click is stored as a long
 * tag on the view through AppUtils.
 */
package app.library.loader;

import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import app.attribution.util.AppUtils;

/** 防重复点击 */
public final class DebouncedClickListener implements View.OnClickListener {

    public final View targetView;
    public final long delayMillis;
    public final ItemPickerDialog dialog;

    public DebouncedClickListener(View view, long delayMillis, ItemPickerDialog dialog) {
        this.targetView = view;
        this.delayMillis = delayMillis;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clicked) {
        long now = System.currentTimeMillis();
        long last = AppUtils.getViewLongTag(targetView);
        // 若点击间隔小于 delayMillis 则忽略，否则执行
        if (now - last > delayMillis || targetView instanceof Checkable) {
            // The time is saved only for accepted clicks, so the window counts from the last
            // accepted click and not from the last tap.
            AppUtils.setViewLongTag(targetView, now);
            AppCompatImageView imageView = (AppCompatImageView) targetView;
            dialog.dismissAllowingStateLoss();
        }
    }
}
