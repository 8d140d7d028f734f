package app.init.provider;

import _she.om.b_rma.esoehrb_2;

import android.content.Context;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import sdk.security.strings.codec.StringCodec;

import services.registry.core.api.ServiceNotRegisteredException;
import services.registry.core.api.ServiceRegistrant;

public interface IdentifierProvider {
    Locator locator = Locator.INSTANCE;

    String getIdentifier(Context context);

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        // Looks up the registered implementation; throws if none is registered.
        @AnyThread
        public final IdentifierProvider getProvider() {
            Lock readLock = ServiceRegistrant.Registry.lock();
            readLock.lock();
            IdentifierProvider identifierProvider;
            try {
                Object obj = ServiceRegistrant.Registry.services().get(IdentifierProvider.class);
                if (!(obj instanceof IdentifierProvider)) {
                    obj = null;
                }
                identifierProvider = (IdentifierProvider) obj;
            } finally {
                readLock.unlock();
            }
            if (identifierProvider == null) {
                String name = IdentifierProvider.class.getName();
                esoehrb_2.p_(name,
                        StringCodec.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return identifierProvider;
        }
    }
}
