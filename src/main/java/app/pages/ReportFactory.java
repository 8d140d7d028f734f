/*
 * Shared function object of arity zero. INSTANCE can be passed wherever a Function0 of
 * PayInfoProvider is expected, without a new allocation.
 */
package app.pages;

import app.pay.check.PayInfoProvider;

/**
 * 每次调用都创建新的 PayInfoProvider。
 */
public final class ReportFactory extends kotlin.jvm.internal.Lambda<PayInfoProvider> implements kotlin.jvm.functions.Function0<PayInfoProvider> {

    public static final ReportFactory INSTANCE = new ReportFactory();

    public ReportFactory() {
        super(0);
    }

    @Override
    public final PayInfoProvider invoke() {
        return new PayInfoProvider();
    }
}
