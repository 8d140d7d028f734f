package app.init.provider;

import _she.om.b_rma.esoehrb_2;

import android.content.Context;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import sdk.security.strings.codec.StringCodec;

import services.registry.core.api.ServiceNotRegisteredException;
import services.registry.core.api.ServiceRegistrant;

public interface DeviceProvider {
    Locator locator = Locator.INSTANCE;

    String getDeviceId(Context context);

    String getSessionId(Context context);

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        // Looks up the registered implementation; throws if none is registered.
        @AnyThread
        public final DeviceProvider getProvider() {
            Lock readLock = ServiceRegistrant.Registry.lock();
            readLock.lock();
            DeviceProvider deviceProvider;
            try {
                Object obj = ServiceRegistrant.Registry.services().get(DeviceProvider.class);
                if (!(obj instanceof DeviceProvider)) {
                    obj = null;
                }
                deviceProvider = (DeviceProvider) obj;
            } finally {
                readLock.unlock();
            }
            if (deviceProvider == null) {
                String name = DeviceProvider.class.getName();
                esoehrb_2.p_(name,
                        StringCodec.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return deviceProvider;
        }
    }
}
