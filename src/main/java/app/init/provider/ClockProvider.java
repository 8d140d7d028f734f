package app.init.provider;

import _she.om.b_rma.esoehrb_2;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import app.attribution.api.AttributionData;

import sdk.security.strings.codec.StringCodec;

import services.registry.core.api.ServiceNotRegisteredException;
import services.registry.core.api.ServiceRegistrant;

public interface ClockProvider {
    Locator locator = Locator.INSTANCE;

    AttributionData getClock();

    long getTimestamp();

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        // Looks up the registered implementation; throws if none is registered.
        @AnyThread
        public final ClockProvider getProvider() {
            Lock readLock = ServiceRegistrant.Registry.lock();
            readLock.lock();
            ClockProvider clockProvider;
            try {
                Object obj = ServiceRegistrant.Registry.services().get(ClockProvider.class);
                if (!(obj instanceof ClockProvider)) {
                    obj = null;
                }
                clockProvider = (ClockProvider) obj;
            } finally {
                readLock.unlock();
            }
            if (clockProvider == null) {
                String name = ClockProvider.class.getName();
                esoehrb_2.p_(name,
                        StringCodec.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return clockProvider;
        }
    }
}
