/*
 * Adapts a one-argument Kotlin function so the registry can invoke it. When invoked, it stores the
 * AttributionManager instance, if there is one, in the shared service map under
 * ConfigProvider.class.
 */
package app.bootstrap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.bootstrap.core.analytics.attribution.AttributionManager;
import app.init.provider.ConfigProvider;
import di.service.core.registry.ServiceRegistry;

import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * @className: ServiceRegistrant.java
 */
public final class ServiceRegistrant extends Lambda implements Function1 {

    /**
     * 将连接服务注册为 ConfigProvider 的实现
     * @param registry
     */
    public final void register(ServiceRegistry registry) {
        // A null instance leaves the map untouched, so ConfigProvider is then not registered by
        // this call.
        AttributionManager connectivityService = AttributionManager.PROVIDER.getInstance();
        if (connectivityService != null) {

            Lock lock = registry.getLock();
            lock.lock();
            try {
                // 装载连接信息
                Map<Class<?>, Object> instances = ServiceRegistry.Companion.getServices();
                // put replaces any object already stored under ConfigProvider.class. The finally
                // block releases the lock even if this throws.
                instances.put(ConfigProvider.class, connectivityService);

            } finally {
                lock.unlock();
            }
        }
    }

    public static final ServiceRegistrant INSTANCE = new ServiceRegistrant();

    @Override
    public Object invoke(Object o) {
        // The cast is unchecked, so an argument that is not a ServiceRegistry throws
        // ClassCastException. The method returns Unit as Function1 requires.
        register((ServiceRegistry) o);
        return Unit.INSTANCE;
    }

    public ServiceRegistrant() {
        // Arity 1 tells the Kotlin Lambda base how many arguments invoke takes.
        super(1);
    }
}
