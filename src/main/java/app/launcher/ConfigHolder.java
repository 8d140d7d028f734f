/*
 * Creates a new `PayInfoProvider` on each `invoke`; `SessionManager` uses `INSTANCE` as the
 * initializer of its `Lazy`, so it runs only once there.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.pay.check.PayInfoProvider;

public final class ConfigHolder extends Lambda<PayInfoProvider> implements Function0<PayInfoProvider> {
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    public ConfigHolder() {
        super(0);
    }

    @Override
    public final PayInfoProvider invoke(){
        return new PayInfoProvider();
    }
}
