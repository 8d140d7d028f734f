/*
 * Defines the splash presenter contract: host lifecycle callbacks plus onReady once the view
 * binding exists, no-op defaults in LifecycleDispatch, and PresenterFactory for building
 * presenters. FactoryLocator reads the PresenterFactory from the shared ServiceRegistry while
 * holding the registry lock. It throws ServiceNotRegisteredException when nothing of that type is
 * registered.
 */
package app.bootstrap.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.os.Bundle;

import java.util.concurrent.locks.Lock;

import ui.kit.common.splash.screen.AppState;
import ui.kit.common.splash.screen.binding.SplashBinding;

import services.registry.core.api.ServiceNotRegisteredException;
import di.service.core.registry.ServiceRegistry;

public interface SplashLifecycle {
    void onCreate(Bundle bun);

    void onStart();

    void onResume();

    void onAttach();

    void onDetach();

    void onDestroy();

    void onReady(SplashBinding binding, Bundle bun);

    // Default implementations of the lifecycle callbacks; they do nothing.
    final class LifecycleDispatch {
        public static void dispatchCreate(SplashLifecycle self, Bundle bun) {
        }

        public static void dispatchStart(SplashLifecycle self) {
        }

        public static void dispatchResume(SplashLifecycle self) {
        }

        public static void dispatchAttach(SplashLifecycle self) {
        }

        public static void dispatchDetach(SplashLifecycle self) {
        }
    }

    interface PresenterFactory {
        /**
         * Constant shared by every PresenterFactory, exposing the singleton locator.
         */
        FactoryLocator locator = FactoryLocator.INSTANCE;

        final class FactoryLocator {
            public static final FactoryLocator INSTANCE = new FactoryLocator();

            /**
             * An entry that is not a PresenterFactory counts as missing; unlock runs in finally
             * even if the map read throws.
             */
            public final PresenterFactory lookupFactory() {
                Lock lock = ServiceRegistry.INSTANCE.getLock();
                lock.lock();
                PresenterFactory presenterFactory = null;
                try {
                    Object obj = ServiceRegistry.INSTANCE.getServices().get(PresenterFactory.class);
                    if (obj instanceof PresenterFactory) {
                        presenterFactory = (PresenterFactory) obj;
                    }
                } finally {
                    lock.unlock();
                }
                // The exception is thrown only after the lock is released.
                if (!(presenterFactory != null)) {
                    String missingType = PresenterFactory.class.getName();
                    throw new ServiceNotRegisteredException(missingType);
                }
                return presenterFactory;
            }
        }

        /**
         * Returns a presenter bound to the host state and the callback it runs when the splash
         * finishes.
         */
        SplashLifecycle create(AppState activity, Function0<Unit> finishCallback);
    }
}
