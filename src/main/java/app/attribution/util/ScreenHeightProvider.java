/*
 * Lazy supplier for AppUtils.getScreenHeight that reads heightPixels from the application's
 * display metrics. AppUtils keeps the first value.
 */
package app.attribution.util;

public final class ScreenHeightProvider extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
    public final static ScreenHeightProvider instance = new ScreenHeightProvider();

    @Override
    public Integer invoke() {
        return Integer.valueOf(AppUtils.getApplication().getResources().getDisplayMetrics().heightPixels);
    }

    public ScreenHeightProvider() {
        super(0);
    }
}
