package app.init.provider;

import _she.om.b_rma.esoehrb_2;

import android.content.Context;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import app.attribution.api.AttributionData;

import sdk.security.strings.codec.StringCodec;

import services.registry.core.api.ServiceNotRegisteredException;
import services.registry.core.api.ServiceRegistrant;

public interface ConfigProvider {
    Locator locator = Locator.INSTANCE;

    AttributionData getConfig(Context context);

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        // Looks up the registered implementation; throws if none is registered.
        @AnyThread
        public final ConfigProvider getProvider() {
            Lock readLock = ServiceRegistrant.Registry.lock();
            readLock.lock();
            ConfigProvider configProvider;
            try {
                Object obj = ServiceRegistrant.Registry.services().get(ConfigProvider.class);
                if (!(obj instanceof ConfigProvider)) {
                    obj = null;
                }
                configProvider = (ConfigProvider) obj;
            } finally {
                readLock.unlock();
            }
            if (configProvider == null) {
                String name = ConfigProvider.class.getName();
                esoehrb_2.p_(name,
                        StringCodec.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return configProvider;
        }
    }
}
