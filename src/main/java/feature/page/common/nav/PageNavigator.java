package feature.page.common.nav;

import android.app.Activity;

import app.sdk.support.ConfigApplier;

/** Pages the account screens open. */
public final class PageNavigator {
    private PageNavigator() {
    }

    /** Opens the account-cancellation terms (the settings provider's cancel text) in the web page. */
    public static void open(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ConfigApplier.applyAppKey(activity);
    }
}
