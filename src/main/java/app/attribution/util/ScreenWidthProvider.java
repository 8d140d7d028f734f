package app.attribution.util;

public final class ScreenWidthProvider extends _she.om.b_rma._she_2<Integer> implements _she.om.sbsmb_.les<Integer> {
    public final static ScreenWidthProvider instance = new ScreenWidthProvider();

    @Override
    public Integer invoke() {
        return Integer.valueOf(AppUtils.getApplication().getResources().getDisplayMetrics().widthPixels);
    }

    public ScreenWidthProvider() {
        super(0);
    }
}
