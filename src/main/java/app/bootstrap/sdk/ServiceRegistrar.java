package app.bootstrap.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.locks.Lock;

import app.codec.StringDecoder;
import app.service.ServiceRegistrant;

public final class ServiceRegistrar extends Lambda implements Function1 {

    public static final ServiceRegistrar INSTANCE = new ServiceRegistrar();

    @Override
    public Object invoke(Object argument) {
        this.registerServices((ServiceRegistrant)argument);
        return Unit.INSTANCE;
    }

    public final void registerServices(ServiceRegistrant registrant) {
        Intrinsics.checkNotNullParameter(registrant, StringDecoder.decode(new byte[]{}, new byte[]{}));
        SplashActivity.SplashPresenterFactory splashPresenterFactory = SplashActivity.factory;
        if (splashPresenterFactory != null) {
            Lock lock = registrant.getLock();
            lock.lock();
            try {
               ServiceRegistrant.Registry.getRegistry().put(SplashContract.Key.class, splashPresenterFactory);
            } finally {
                lock.unlock();
            }
        }
    }

    public ServiceRegistrar() {
        super(1);
    }
}
