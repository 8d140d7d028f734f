/*
 * Lazy supplier for AppUtils.getPendingIntentFlags: it returns one fixed flag int on API 23 (M)
 * and above and a different one below. AppUtils caches the first result.
 */
package app.attribution.util;

import android.os.Build;

public final class PendingIntentFlagsProvider extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {

    public final static PendingIntentFlagsProvider instance = new PendingIntentFlagsProvider();
    @Override
    public Integer invoke() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 201326592 : 134217728;
    }

    public PendingIntentFlagsProvider() {
        super(0);
    }

}
