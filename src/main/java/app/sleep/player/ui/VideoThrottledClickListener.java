/*
 * Throttles clicks on one view of a VideoFragment by comparing the current time with the last
 * accepted click time, which is stored as a long tag on the target view itself rather than in this
 * listener.
 */
package app.sleep.player.ui;

import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

import app.params.Launcher;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;

/**
 * 点击防抖监听器（Java 版）
 * <p>
 * 距上次点击超过 intervalMillis（或目标 View 可勾选）时才处理本次点击，
 * 并把本次点击时间记录到目标 View 上。
 */
public final class VideoThrottledClickListener implements View.OnClickListener {

    // 保存输入参数
    public final View targetView;
    public final long intervalMillis;

    @Override
    public final void onClick(View view) {
        long nowTime = System.currentTimeMillis();
        long lastClickMs = AppUtils.getViewLongTag(targetView);
        // Checkable views always pass. Example: with an interval of 500 and a last click at 1000,
        // a click at 1400 is dropped (400 is not more than 500), and one at 1501 passes and
        // becomes the new last time.
        if (nowTime - lastClickMs > intervalMillis || (targetView instanceof Checkable)) {
            AppUtils.setViewLongTag(targetView, nowTime);
            AppCompatTextView view2 = (AppCompatTextView) targetView;
            // The click time is stored before this check, so a click while the fragment is
            // inactive still restarts the interval.
            if (CommonExtKt.isFragmentActive(fragment)) {
                Launcher.launchPayload(StringDecoder.decode(new byte[]{},
                new byte[]{}), null, 2, null);
                VideoFragment.accessViewModel(fragment).increment();
            }
        }
    }

    public final VideoFragment fragment;

    public VideoThrottledClickListener(View targetView, long intervalMillis, VideoFragment fragment) {
        this.targetView = targetView;
        this.intervalMillis = intervalMillis;
        this.fragment = fragment;
    }
}
