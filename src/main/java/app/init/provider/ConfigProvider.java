/*
 * Defines a service that builds attribution data from an Android context, plus a locator that
 * resolves the implementation registered in the shared service registry. Lookups may run on any
 * thread because the registry map is read only while its lock is held.
 */
package app.init.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import app.attribution.api.AttributionData;

import app.codec.StringDecoder;

import services.registry.core.api.ServiceNotRegisteredException;
import di.service.core.registry.ServiceRegistry;

public interface ConfigProvider {
    Locator locator = Locator.INSTANCE;

    AttributionData getConfig(Context context);

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        // Looks up the registered implementation; throws if none is registered.
        @AnyThread
        public final ConfigProvider getProvider() {
            Lock readLock = ServiceRegistry.Registry.lock();
            readLock.lock();
            ConfigProvider configProvider;
            try {
                // A missing key and an entry that is not a ConfigProvider both yield null and lead
                // to the exception below.
                Object obj = ServiceRegistry.Registry.services().get(ConfigProvider.class);
                if (!(obj instanceof ConfigProvider)) {
                    obj = null;
                }
                configProvider = (ConfigProvider) obj;
            } finally {
                readLock.unlock();
            }
            if (configProvider == null) {
                String name = ConfigProvider.class.getName();
                // The class name passed to the exception identifies the unregistered service to
                // the caller.
                Intrinsics.checkNotNullExpressionValue(name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return configProvider;
        }
    }
}
