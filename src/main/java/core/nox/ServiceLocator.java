/*
 * Keeps the popup layer's context, configuration and downloader in static fields that initialize
 * fills and the getters read. isInitialized tests only the config, so initialize must run before
 * getContainer returns anything.
 */
package core.nox;

import android.content.Context;

import app.download2.BaseDownloader;
import app.popup.config.PopupConfig;

/** Holds the popup/notification layer's configuration, set once the user agreed to the privacy terms. */
public final class ServiceLocator {
    private static volatile Context context;
    private static volatile PopupConfig config;
    private static volatile BaseDownloader container;

    private ServiceLocator() {
    }

    public static void initialize(Context appContext, PopupConfig popupConfig) {
        context = appContext.getApplicationContext();
        config = popupConfig;
        BaseDownloader own = popupConfig.createContainer();
        // The config's own container wins. Only when createContainer returns null is the default
        // built from the application context.
        container = own != null ? own : popupConfig.defaultContainer(context);
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static PopupConfig getConfig() {
        return config;
    }

    public static BaseDownloader getContainer() {
        return container;
    }
}
