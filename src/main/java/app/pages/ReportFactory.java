package app.pages;

import app.pay.check.PayInfoProvider;

/**
 * 每次调用都创建新的 PayInfoProvider。
 */
public final class ReportFactory extends _she.om.b_rma._she_2<PayInfoProvider> implements _she.om.sbsmb_.les<PayInfoProvider> {

    public static final ReportFactory INSTANCE = new ReportFactory();

    public ReportFactory() {
        super(0);
    }

    @Override
    public final PayInfoProvider invoke() {
        return new PayInfoProvider();
    }
}
