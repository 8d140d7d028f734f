package app.bootstrap.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.os.Bundle;

import java.util.concurrent.locks.Lock;

import platform.base.core.ui.host.AppState;
import platform.base.core.ui.host.binding.SplashBinding;

import services.core.runtime.registry.ResponseParser;
import services.core.runtime.registry.ServiceRegistrant;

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
        FactoryLocator locator = FactoryLocator.INSTANCE;

        final class FactoryLocator {
            public static final FactoryLocator INSTANCE = new FactoryLocator();

            public final PresenterFactory lookupFactory() {
                Lock lock = ServiceRegistrant.INSTANCE.getLock();
                lock.lock();
                PresenterFactory presenterFactory = null;
                try {
                    Object obj = ServiceRegistrant.INSTANCE.getServices().get(PresenterFactory.class);
                    if (obj instanceof PresenterFactory) {
                        presenterFactory = (PresenterFactory) obj;
                    }
                } finally {
                    lock.unlock();
                }
                if (!(presenterFactory != null)) {
                    String missingType = PresenterFactory.class.getName();
                    throw new ResponseParser(missingType);
                }
                return presenterFactory;
            }
        }

        SplashLifecycle create(AppState activity, Function0<Unit> finishCallback);
    }
}
