/*
 * Maps interface classes to service objects in one static HashMap guarded by one static
 * ReentrantLock. register and find take the lock themselves. getLock, getServices and the
 * Companion and Registry accessors all hand out that same lock and map, so code touching the raw
 * map must hold the lock as well. get wraps find and turns a miss into an exception.
 */
package di.service.core.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import services.registry.core.api.ServiceNotRegisteredException;

/**
 * The one process-wide service registry: implementations are stored under the interface class that
 * callers look them up by. Registrants put entries while holding {@link #getLock()}; lookups take the
 * same lock.
 */
public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();
    public static final Companion Companion = new Companion();

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceRegistry() {
    }

    public Lock getLock() {
        return LOCK;
    }

    public Map<Class<?>, Object> getServices() {
        return SERVICES;
    }

    public <T> void register(Class<T> type, T service) {
        LOCK.lock();
        try {
            // A second register for the same class replaces the first entry. A null service is
            // stored, but find then reports it as absent, since isInstance(null) is false.
            SERVICES.put(type, service);
        } finally {
            LOCK.unlock();
        }
    }

    public <T> T find(Class<T> type) {
        LOCK.lock();
        try {
            Object service = SERVICES.get(type);
            // The isInstance check makes a missing key and an entry of the wrong type both answer
            // null instead of throwing ClassCastException.
            return type.isInstance(service) ? type.cast(service) : null;
        } finally {
            LOCK.unlock();
        }
    }

    public <T> T get(Class<T> type) {
        T service = find(type);
        if (service == null) {
            throw new ServiceNotRegisteredException(type.getName());
        }
        return service;
    }

    public static final class Companion {
        public Lock getLock() {
            return LOCK;
        }

        public Lock getGlobalLock() {
            return LOCK;
        }

        public Map<Class<?>, Object> getServices() {
            return SERVICES;
        }
    }

    /** Static access used by the service locators. */
    public static final class Registry {
        private Registry() {
        }

        public static Lock lock() {
            return LOCK;
        }

        public static Map<Class<?>, Object> services() {
            return SERVICES;
        }

        public static Map<Class<?>, Object> getRegistry() {
            return SERVICES;
        }
    }
}
