package app.attribution.util;

public final class ScreenHeightProvider extends _she.om.b_rma._she_2<Integer> implements _she.om.sbsmb_.les<Integer> {
    public final static ScreenHeightProvider instance = new ScreenHeightProvider();

    @Override
    public Integer invoke() {
        return Integer.valueOf(AppUtils.getApplication().getResources().getDisplayMetrics().heightPixels);
    }

    public ScreenHeightProvider() {
        super(0);
    }
}
