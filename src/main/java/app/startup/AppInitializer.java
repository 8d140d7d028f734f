package app.startup;

import android.app.Application;

import app.attribution.util.AppUtils;

/** Makes sure the start-up task is registered once the main screen shows; later calls do nothing. */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init() {
        Application application = AppUtils.getApplication();
        if (application != null) {
            Initializer.init(application);
        }
    }
}
