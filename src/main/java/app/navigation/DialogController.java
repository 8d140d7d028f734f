package app.navigation;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Status-bar set-up for a screen, a fragment or a dialog, through ImmersionBar: a transparent status bar by default,
 * optionally dark (light-bar) icons and a bar colour; {@link #apply()} / {@link #init()} puts the settings in force.
 */
public final class DialogController {
    public final ImmersionBar bar;

    public DialogController(ImmersionBar bar) {
        this.bar = bar;
    }

    public static DialogController with(DialogFragment dialogFragment) {
        return new DialogController(ImmersionBar.with(dialogFragment));
    }

    public static DialogController with(Fragment fragment) {
        return new DialogController(ImmersionBar.with(fragment));
    }

    public static DialogController create(Activity activity) {
        return new DialogController(ImmersionBar.with(activity));
    }

    public static DialogController attach(DialogFragment dialogFragment) {
        return with(dialogFragment);
    }

    /** Transparent status bar, content drawn below it. */
    public final DialogController prepare() {
        bar.transparentStatusBar();
        return this;
    }

    public final DialogController applyDefaults() {
        return prepare();
    }

    public final DialogController bindViews() {
        return prepare();
    }

    /** Dark status-bar icons on a light bar. */
    public final DialogController setLightStatusBar(boolean light) {
        bar.statusBarDarkFont(light);
        return this;
    }

    public final DialogController setStatusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public final void apply() {
        bar.init();
    }

    public final void init() {
        bar.init();
    }

    public final void showContent() {
        bar.init();
    }
}
