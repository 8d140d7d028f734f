package app.init.service.base;

import _she._she_2;
import _she.lmlebpb_2;
import _she.om.b_rma.esoehrb_2;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;

import sdk.security.strings.codec.StringCodec;

public abstract class OnceInitializer {
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final Object lock = new Object();

    static {
        StringCodec.decode(new byte[]{},
                new byte[]{});
    }

    public abstract void onInitialize(Application application);

    public final void initializeOnce(final Application application) {
        esoehrb_2.ysezbhp(application,
                StringCodec.decode(new byte[]{}, new byte[]{}));
        synchronized (this.lock) {
            if (this.initialized.get()) {
                return;
            }
            this.initialized.compareAndSet(false, true);
        }
        // Failures of onInitialize are caught and not rethrown.
        Object result;
        try {
            onInitialize(application);
            result = Result.constructor_impl(lmlebpb_2.les);
        } catch (Throwable th) {
            result = Result.constructor_impl(_she_2.les(th));
        }
        Result.exceptionOrNull_impl(result);
        if (Result.isSuccess_impl(result)) {
            lmlebpb_2 unit = (lmlebpb_2) result;
        }
    }
}
