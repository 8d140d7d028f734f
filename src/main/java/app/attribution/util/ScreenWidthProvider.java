/*
 * Lazy supplier for AppUtils.getScreenWidth that reads widthPixels from the application's display
 * metrics. AppUtils keeps the first value.
 */
package app.attribution.util;

public final class ScreenWidthProvider extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
    public final static ScreenWidthProvider instance = new ScreenWidthProvider();

    @Override
    public Integer invoke() {
        return Integer.valueOf(AppUtils.getApplication().getResources().getDisplayMetrics().widthPixels);
    }

    public ScreenWidthProvider() {
        super(0);
    }
}
