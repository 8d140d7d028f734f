/*
 * Initializer for CacheDirs.lazyStore. Each invoke returns a new PayInfoProvider, but the lazy
 * holder keeps the first result, so getStore keeps returning that single instance.
 */
package so_p.oyslby.les.cache;

import kotlin.jvm.internal.Lambda;

import app.pay.check.PayInfoProvider;

public final class CacheDirsFactory extends Lambda<PayInfoProvider>
        implements kotlin.jvm.functions.Function0<PayInfoProvider> {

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
