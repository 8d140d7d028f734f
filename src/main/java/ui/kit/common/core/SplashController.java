/*
 * Fills the splash logo and name from the application's own icon and label, read through the
 * package manager.
 */
package ui.kit.common.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ui.kit.common.splash.screen.view.SplashView;

/** Fills the splash content with the app's own logo and name. */
public final class SplashController {
    /**
     * Static use only.
     */
    private SplashController() {
    }

    public static void attach(SplashView view) {
        Context context = view.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        // loadIcon and loadLabel fall back to platform defaults when the app declares none.
        view.getLogoView().setImageDrawable(info.loadIcon(packageManager));
        view.getNameView().setText(info.loadLabel(packageManager));
    }
}
