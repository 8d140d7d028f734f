/*
 * Throttled click handler for one view. When more than intervalMillis has passed since the time
 * stored on targetView, or the view is Checkable, it stores the new time. It then calls
 * SdkFacade.openSettings with the fragment's context and dismisses the fragment.
 */
package app.library.dialog;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import app.attribution.util.AppUtils;
import app.sdk.facade.SdkFacade;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

public final class ViewClickListener implements View.OnClickListener {
    public final View targetView;
    public final long intervalMillis;
    public final InfoDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        final long currentTime = System.currentTimeMillis();
        long lastClickTime = AppUtils.getViewLongTag(targetView);
        if (currentTime - lastClickTime > intervalMillis || targetView instanceof Checkable) {
            AppUtils.setViewLongTag(targetView, currentTime);
            // This cast throws ClassCastException unless targetView is a TextView, and it runs
            // before openSettings.
            TextView textView = (TextView) targetView;
            SdkFacade.INSTANCE.openSettings(AppUtils.getFragmentContext(fragment));
            CommonExtKt.dismissDialogSafely(fragment);
        }
    }

    public ViewClickListener(View targetView, long intervalMillis, InfoDialogFragment fragment) {
        this.targetView = targetView;
        this.intervalMillis = intervalMillis;
        this.fragment = fragment;
    }
}
