package app.launcher.core;

import com.selberex.bbhszs.sleep.R;

/**
 * The pay SDK's animations for the purchase page shown as a sheet (enter from and exit to the bottom).
 */
public final class RA {
    private RA() {
    }

    public static final class style {
        public static final int TranslucentEnterAnimator = R.anim.translucent_enter;
        public static final int TranslucentExitAnimator = R.anim.translucent_exit;

        private style() {
        }
    }
}
