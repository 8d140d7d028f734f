/*
 * Base class that guards a subclass's onInitialize: once the initialized flag is set, later
 * initializeOnce calls on the same instance return without running it.
 */
package app.init.service.base;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;

import app.codec.StringDecoder;

public abstract class OnceInitializer {
    /**
     * Set to true before onInitialize runs, so a failed initialization is not retried.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final Object lock = new Object();

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public abstract void onInitialize(Application application);

    public final void initializeOnce(final Application application) {
        Intrinsics.checkNotNullParameter(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The check and set happen under the lock, so only one caller gets past it. The others
        // return at once, possibly before the first caller's onInitialize has finished.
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
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (!(result instanceof Result.Failure)) {
            Unit unit = (Unit) result;
        }
    }
}
