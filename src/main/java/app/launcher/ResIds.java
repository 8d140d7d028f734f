/*
 * Holds integer resource ids; the descriptive names at the bottom alias the `RES_` constants, so
 * callers can use either form.
 */
package app.launcher;

public final class ResIds {
    public static final int RES_7F0D0034 = 2131558452;
    public static final int RES_7F0D0031 = 2131558449;
    public static final int RES_7F0D0037 = 2131558455;
    public static final int RES_7F0D0032 = 2131558450;
    public static final int RES_7F0D0033 = 2131558451;
    public static final int RES_7F0D0038 = 2131558456;

    // layouts of the web/pay screens (binding2, LoadingDialog, WhiteProgressBar)
    public static final int fragmentLayout = RES_7F0D0031;
    /**
     * Each named alias points to exactly one `RES_` constant, in a different order from their
     * declarations above.
     */
    public static final int lottieDetailLayout = RES_7F0D0032;
    public static final int loadingDialogLayout = RES_7F0D0033;
    public static final int progressLayout = RES_7F0D0034;
    public static final int webPageLayout = RES_7F0D0037;
    public static final int whiteProgressLayout = RES_7F0D0038;
}
