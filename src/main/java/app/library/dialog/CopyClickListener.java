/*
 * Click handler that throttles taps on one view. When more than intervalMillis has passed since
 * the time stored on targetView, or the view is Checkable, it stores the new time and passes text,
 * the fragment's context and the c9 string to copyToClipboard. It then dismisses the fragment.
 */
package app.library.dialog;

import android.view.View;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.attribution.util.AppUtils;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.util.CommonExtKt;

public final class CopyClickListener implements View.OnClickListener {
    public final View targetView;
    public final long intervalMillis;
    public final String text;
    public final InfoDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        final long currentTime = System.currentTimeMillis();
        long lastClickTime = AppUtils.getViewLongTag(targetView);
        // Checkable views skip the throttle. For example, with an interval of 800, a last click at
        // 1000 and a new click at 1500, the gap is 500, so the tap is ignored; a click at 1900
        // gives a gap of 900 and runs.
        if (currentTime - lastClickTime > intervalMillis || targetView instanceof Checkable) {
            AppUtils.setViewLongTag(targetView, currentTime);
            ConstraintLayout layout = (ConstraintLayout) targetView;
            CommonExtKt.copyToClipboard(text, AppUtils.getFragmentContext(fragment), AppUtils.getStringSafeDefault(R.string.c9, null, 1, null));
            CommonExtKt.dismissDialogSafely(fragment);
        }
    }

    public CopyClickListener(View targetView, long intervalMillis, String text, InfoDialogFragment fragment) {
        this.targetView = targetView;
        this.intervalMillis = intervalMillis;
        this.text = text;
        this.fragment = fragment;
    }
}
