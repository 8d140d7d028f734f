/*
 * Holds the splash root view together with its progress bar, so a presenter can reach the bar
 * without knowing how SplashView is built.
 */
package ui.kit.common.splash.screen.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

import ui.kit.common.splash.screen.view.SplashView;

/** The views of the splash content that the presenter drives. */
public final class SplashBinding implements ViewBinding {
    public final SplashView rootView;
    public final QMUIProgressBar progressBar;

    /**
     * Built only by bind, which takes the bar from the view itself.
     */
    private SplashBinding(SplashView rootView, QMUIProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    public static SplashBinding bind(SplashView view) {
        return new SplashBinding(view, view.getProgressBar());
    }

    @NonNull
    @Override
    public View getRoot() {
        // The root is the SplashView itself, which must be the activity's content view.
        return rootView;
    }
}
