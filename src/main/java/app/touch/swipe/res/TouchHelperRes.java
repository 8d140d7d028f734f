/*
 * Holds a single view id constant, touchHelperId.
 */
package app.touch.swipe.res;

public final class TouchHelperRes {

    public static final int touchHelperId = 2131362615;

}
