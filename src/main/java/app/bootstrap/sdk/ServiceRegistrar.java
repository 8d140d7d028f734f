/*
 * Function that registers the splash presenter factory into the service registry; SdkModule
 * returns its single instance from provideServiceRegistrant. invoke casts its argument to
 * ServiceRegistry, so an argument of any other type throws ClassCastException.
 */
package app.bootstrap.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.locks.Lock;

import app.codec.StringDecoder;
import di.service.core.registry.ServiceRegistry;

public final class ServiceRegistrar extends Lambda implements Function1 {

    public static final ServiceRegistrar INSTANCE = new ServiceRegistrar();

    @Override
    public Object invoke(Object argument) {
        this.registerServices((ServiceRegistry)argument);
        return Unit.INSTANCE;
    }

    public final void registerServices(ServiceRegistry registrant) {
        Intrinsics.checkNotNullParameter(registrant, StringDecoder.decode(new byte[]{}, new byte[]{}));
        SplashLifecycle.PresenterFactory splashPresenterFactory = SplashActivity.companion;
        // When SplashActivity has no factory, nothing is registered and the lock is not taken.
        if (splashPresenterFactory != null) {
            Lock lock = registrant.getLock();
            lock.lock();
            try {
               ServiceRegistry.Registry.getRegistry().put(SplashLifecycle.PresenterFactory.class, splashPresenterFactory);
            } finally {
                // Unlocking in finally releases the lock even if put throws.
                lock.unlock();
            }
        }
    }

    public ServiceRegistrar() {
        super(1);
    }
}
