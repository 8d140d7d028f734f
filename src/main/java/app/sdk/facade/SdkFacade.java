/*
 * Forwards app calls to the popup and session objects of the SDK held by Sdk.ConfigHolder. Every
 * method fetches getSdk() again on each call instead of keeping a reference. Status reads,
 * dialogs, settings, listener registration and reset go to getPopup(), while intent building and
 * login opening pass getSession() to AppLauncher. isAvailable combines the AppSettings feature
 * flag with the popup status.
 */
package app.sdk.facade;

import android.content.Context;
import android.content.Intent;

import app.flags.AppSettings;
import app.launcher.AppLauncher;
import app.launcher.LicenseStatus;
import app.launcher.Notifier;
import app.launcher.Sdk;
import so_p.oyslby.les.callbacks.ResultListener2;

/**
 * Public access point for the popup SDK.
 *
 * <p>Wraps popup calls and exposes app opening helpers.
 */
public final class SdkFacade {
    private SdkFacade() {
    }


    public final LicenseStatus getCurrentSession() {
        return Sdk.ConfigHolder.getSdk().getPopup().getStatus();
    }

    public final void openUrl(Context context, String str) {
        Sdk.ConfigHolder.getSdk().getPopup().showDialog(context, str);
    }

    public final void addListener(ResultListener2 l) {
        Sdk.ConfigHolder.getSdk().getPopup().addListener(l);
    }

    public final void openMain(Context context) {
        Sdk.ConfigHolder.getSdk().getPopup().showToast(context);
    }

    public final boolean isAvailable() {
        // True only when the feature flag is on and the popup status is not active; for example,
        // flag on with an active status gives false.
        return AppSettings.INSTANCE.isFeatureEnabled() && !isSessionValid();
    }

    /**
     * Single shared instance; the private constructor stops any other from being created.
     */
    public static final SdkFacade INSTANCE = new SdkFacade();

    public final void removeListener(ResultListener2 l) {
        Sdk.ConfigHolder.getSdk().getPopup().removeListener(l);
    }

    public final Intent createIntent(Context context, String type) {
        // Only the session, context and type vary here; every other argument to buildIntentDefault
        // is passed as null or a fixed number.
        return AppLauncher.buildIntentDefault(Sdk.ConfigHolder.getSdk().getSession(), context, type, null, 0, null, null, null, null, null, 508, null);
    }

    public final void openSettings(Context context) {
        Sdk.ConfigHolder.getSdk().getPopup().launchSettings(context);
    }

    public final void reset() {
        Sdk.ConfigHolder.getSdk().getPopup().reset();
    }

    public final void openLogin(Context context) {
        // Opens through AppLauncher with the current session, leaving the remaining arguments null
        // or fixed.
        AppLauncher.openDefault(Sdk.ConfigHolder.getSdk().getSession(), context, null, null, 0, 14, null);
    }

    /** Whether the app runs as a release (not debuggable) build. */
    public static boolean isProduction() {
        android.app.Application application = app.attribution.util.AppUtils.getApplication();
        // A missing application counts as production, so this returns true before AppUtils has
        // one; with FLAG_DEBUGGABLE set, the AND is nonzero and the result is false.
        return application == null
                || (application.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public final boolean isSessionValid() {
        return Sdk.ConfigHolder.getSdk().getPopup().getStatus().isActive();
    }

}
