/*
 * Throttled click handler for the home tab area. It stamps the time of each accepted click as a
 * long tag on its own view, then asks the tab view model to switch to the home tab.
 */
package ui.home.tabs;

import android.view.View;
import android.widget.Checkable;

import app.attribution.util.AppUtils;

public final class HomeClickListener implements View.OnClickListener {
    public final long intervalMillis;
    public final TabController tabController;
    public final View view;

    @Override
    public final void onClick(android.view.View view) {
        // The view passed to onClick is ignored, and the stored view supplies the tag.
        long currentTimeMillis = System.currentTimeMillis();
        // Ignores clicks that follow the last one within the interval, except on checkable views.
        if (currentTimeMillis - AppUtils.getViewLongTag(this.view) > this.intervalMillis || (this.view instanceof Checkable)) {
            // Only accepted clicks move the stamp. With an interval of 800 and a stamp of 1000, a
            // click at 1700 (a gap of 700) is dropped and one at 1801 passes.
            AppUtils.setViewLongTag(this.view, currentTimeMillis);
            TabController.access$getViewModelOf(this.tabController).setHomeTab();
        }
    }

    public HomeClickListener(View view, long intervalMillis, TabController tabController) {
        this.view = view;
        this.intervalMillis = intervalMillis;
        this.tabController = tabController;
    }
}
