/*
 * Defines a service that returns an identifier string for a context, plus a locator that resolves
 * the implementation registered under this interface's class in the shared service registry. Each
 * getProvider call does a fresh lookup, so a provider registered later is found on the next call.
 */
package app.init.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import app.codec.StringDecoder;

import services.registry.core.api.ServiceNotRegisteredException;
import di.service.core.registry.ServiceRegistry;

public interface IdentifierProvider {
    Locator locator = Locator.INSTANCE;

    String getIdentifier(Context context);

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        // Looks up the registered implementation; throws if none is registered.
        @AnyThread
        public final IdentifierProvider getProvider() {
            // The lock is taken before the try, so the finally only unlocks a lock this thread
            // holds.
            Lock readLock = ServiceRegistry.Registry.lock();
            readLock.lock();
            IdentifierProvider identifierProvider;
            try {
                Object obj = ServiceRegistry.Registry.services().get(IdentifierProvider.class);
                // An entry stored under this key but of another type counts as unregistered
                // instead of causing a ClassCastException.
                if (!(obj instanceof IdentifierProvider)) {
                    obj = null;
                }
                identifierProvider = (IdentifierProvider) obj;
            } finally {
                readLock.unlock();
            }
            if (identifierProvider == null) {
                String name = IdentifierProvider.class.getName();
                Intrinsics.checkNotNullExpressionValue(name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return identifierProvider;
        }
    }
}
