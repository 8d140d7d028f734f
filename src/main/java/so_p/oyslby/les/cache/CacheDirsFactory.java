package so_p.oyslby.les.cache;

import _she.om.b_rma._she_2;

import app.pay.check.PayInfoProvider;

public final class CacheDirsFactory extends _she_2<PayInfoProvider>
        implements _she.om.sbsmb_.les<PayInfoProvider> {

    public static final CacheDirsFactory INSTANCE;

    static {
        INSTANCE = new CacheDirsFactory();
    }

    public CacheDirsFactory() {
        super(0);
    }

    @Override
    public final PayInfoProvider invoke() {
        return new PayInfoProvider();
    }
}
