/*
 * Supplier given to kotlin.lazy for LpWebViewPool.lazyInstance; in SYNCHRONIZED mode invoke runs
 * once and creates the shared pool.
 */
package app.webview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PoolFactory extends Lambda<LpWebViewPool> implements Function0<LpWebViewPool> {

    public static final PoolFactory INSTANCE = new PoolFactory();

    public PoolFactory() {
        super(0);
    }

    @Override
    public final LpWebViewPool invoke() {
        return new LpWebViewPool(null);
    }
}
