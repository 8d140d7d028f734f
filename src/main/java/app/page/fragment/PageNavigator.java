/*
 * Receives reminder, notice and alert requests and opens TrampolineActivity for each one through
 * the application context. All three methods pass the same page id and source, so the three kinds
 * behave the same here.
 */
package app.page.fragment;

import quarirex.TrampolineActivity;

import app.attribution.util.AppUtils;
import app.notification.controller.ReminderSink;

public final class PageNavigator implements ReminderSink {
    @Override
    public void showReminder(int pageId, int source) {
        // The application context is used, so the page can be shown without an activity reference.
        TrampolineActivity.Companion.show(AppUtils.getApplication(), pageId, source);
    }

    @Override
    public void showNotice(int pageId, int source) {
        TrampolineActivity.Companion.show(AppUtils.getApplication(), pageId, source);
    }

    @Override
    public void showAlert(int pageId, int source) {
        TrampolineActivity.Companion.show(AppUtils.getApplication(), pageId, source);
    }
}
