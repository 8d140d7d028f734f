/*
 * Defines a service that supplies attribution data and a numeric timestamp. It also holds a
 * locator that fetches whichever implementation is registered in the shared service registry under
 * this interface's class. Callers reach it through the interface's locator constant, which is the
 * single Locator instance.
 */
package app.init.provider;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import app.attribution.api.AttributionData;

import app.codec.StringDecoder;

import services.registry.core.api.ServiceNotRegisteredException;
import di.service.core.registry.ServiceRegistry;

public interface ClockProvider {
    Locator locator = Locator.INSTANCE;

    AttributionData getClock();

    long getTimestamp();

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        // Looks up the registered implementation; throws if none is registered.
        @AnyThread
        public final ClockProvider getProvider() {
            Lock readLock = ServiceRegistry.Registry.lock();
            readLock.lock();
            ClockProvider clockProvider;
            try {
                // The registry is keyed by interface class; an entry that is absent or of another
                // type is treated as missing.
                Object obj = ServiceRegistry.Registry.services().get(ClockProvider.class);
                if (!(obj instanceof ClockProvider)) {
                    obj = null;
                }
                clockProvider = (ClockProvider) obj;
            } finally {
                readLock.unlock();
            }
            // The lock is already released here, so the missing-service exception is thrown
            // outside it.
            if (clockProvider == null) {
                String name = ClockProvider.class.getName();
                Intrinsics.checkNotNullExpressionValue(name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return clockProvider;
        }
    }
}
