/*
 * Defines a service that returns a device identifier and a session identifier for a context. It
 * also holds a locator that resolves the implementation registered in the shared service registry
 * and throws ServiceNotRegisteredException when none is found.
 */
package app.init.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import app.codec.StringDecoder;

import services.registry.core.api.ServiceNotRegisteredException;
import di.service.core.registry.ServiceRegistry;

public interface DeviceProvider {
    Locator locator = Locator.INSTANCE;

    String getDeviceId(Context context);

    String getSessionId(Context context);

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        // Looks up the registered implementation; throws if none is registered.
        @AnyThread
        public final DeviceProvider getProvider() {
            Lock readLock = ServiceRegistry.Registry.lock();
            readLock.lock();
            DeviceProvider deviceProvider;
            try {
                // Only the map read happens under the registry lock; the finally block releases it
                // even if the read throws.
                Object obj = ServiceRegistry.Registry.services().get(DeviceProvider.class);
                if (!(obj instanceof DeviceProvider)) {
                    obj = null;
                }
                deviceProvider = (DeviceProvider) obj;
            } finally {
                readLock.unlock();
            }
            // Callers never receive null: they get a registered DeviceProvider or an exception.
            if (deviceProvider == null) {
                String name = DeviceProvider.class.getName();
                Intrinsics.checkNotNullExpressionValue(name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return deviceProvider;
        }
    }
}
