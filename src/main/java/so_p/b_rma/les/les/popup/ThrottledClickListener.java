/*
 * Dismisses the popup on a click unless the last accepted click on the same view came within
 * minIntervalMillis. The time of that click is stored on the view through AppUtils's long tag.
 * Checkable views are never throttled.
 */
package so_p.b_rma.les.les.popup;

import android.view.View;
import android.widget.Checkable;

import app.attribution.util.AppUtils;

public final class ThrottledClickListener implements View.OnClickListener {
    public final View targetView;
    public final long minIntervalMillis;
    public final SleepPopupWindow popupWindow;

    public ThrottledClickListener(View view, long j, SleepPopupWindow sleepPopupWindow) {
        targetView = view;
        minIntervalMillis = j;
        popupWindow = sleepPopupWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        View view2 = targetView;
        // With 800 ms, clicks at 1000 and 1500 ms accept only the first, because 500 is not more
        // than 800. An ignored click does not update the tag, so a click at 1900 ms passes,
        // because 900 > 800.
        if (currentTimeMillis - AppUtils.getViewLongTag(view2) > minIntervalMillis || (view2 instanceof Checkable)) {
            AppUtils.setViewLongTag(view2, currentTimeMillis);
            popupWindow.dismiss();
        }
    }
}
