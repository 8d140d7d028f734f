package app.launcher;

import _she.om.b_rma._she_2;
import _she.om.sbsmb_.les;

import app.pay.check.PayInfoProvider;

public final class ConfigHolder extends _she_2<PayInfoProvider> implements les<PayInfoProvider> {
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    public ConfigHolder() {
        super(0);
    }

    @Override
    public final PayInfoProvider invoke(){
        return new PayInfoProvider();
    }
}
