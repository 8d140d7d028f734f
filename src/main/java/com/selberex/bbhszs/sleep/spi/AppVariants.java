/*
 * Declares app-variant hooks for attribution, process start, privacy consent and splash setup, and
 * finds one implementation at run time. Companion.getOrNull scans ServiceLoader under a lock, with
 * double-checked reads of a volatile field. get wraps that result in a Guava Optional, so callers
 * must handle the absent case.
 */
package com.selberex.bbhszs.sleep.spi;

import di.service.core.registry.ServiceRegistry;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import android.app.Application;

import androidx.annotation.AnyThread;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

import java.util.ServiceLoader;
import java.util.concurrent.locks.ReentrantLock;

import ui.kit.common.splash.screen.SplashActivity;
import ui.kit.common.splash.screen.view.SplashView;

import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;

import app.codec.StringDecoder;

public interface AppVariants extends AttributionCallback {

    Companion COMPANION = Companion.$$INSTANCE;

    @Override
    void onAttributionComplete
            (Application app,
             AttributionData attributionData,
             boolean isFirstExam);

    @Override
    Function1<ServiceRegistry, Unit> provideServiceRegistrant();

    @Override
    void onBaseContextAttached
            (Application base,
             boolean processIsAdPush,
             boolean processIsMzPush);

    @Override
    void onCreate
            (Application app,
             boolean processIsAdPush,
             boolean processIsMzPush);

    @Override
    void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application app, boolean processIsAdPush);

    @Override
    void onPrivacyAgreementAgreed(Application app, boolean isFirstExam);

    void onSplashActivityContentViewCreated
            (SplashActivity appState,
             SplashView splashView);


    final class Companion {

        public static final Companion $$INSTANCE = new Companion();

        public static volatile AppVariants instance;
        public static final ReentrantLock LOCK = new ReentrantLock();

        /**
         * Loads the single registered implementation via ServiceLoader once;
         * returns null when none is registered and throws when several are.
         */
        @AnyThread
        public static AppVariants getOrNull() {
            // The unlocked null check lets calls after a successful lookup skip the lock, and
            // volatile makes the stored instance visible to other threads.
            if(instance == null) {
                LOCK.lock();
                try {
                    // Checked again under the lock because another thread may have finished the
                    // lookup while this one waited.
                    if(instance == null) {
                        final ServiceLoader<AppVariants> serviceLoader = ServiceLoader.load
                                (AppVariants.class);
                        final int size = Iterables.size(
                                serviceLoader);
                        // With no registration instance stays null, so each later call repeats the
                        // scan. With two or more it is null and the error below is thrown; for
                        // size 2, the message includes the count 2 and the interface class.
                        instance = size == 0 ? null : (size == 1 ? CollectionsKt.first(serviceLoader) : null);
                        if(size > 1) {
                            throw new NotImplementedError(StringDecoder.decode(new byte[] {},
                                    new byte[] {}) + size + StringDecoder.decode(new byte[] {}, new byte[] {}) + AppVariants.class + '.');
                        }
                    }
                } finally {
                    // Unlocking in finally keeps the lock from staying held when the error is
                    // thrown.
                    LOCK.unlock();
                }
            }
            return instance;
        }

        @AnyThread
        public final Optional<AppVariants> get() {
            // A null from getOrNull becomes an absent Optional; the error for several
            // implementations still propagates.
            return Optional.fromNullable(getOrNull());
        }
    }
}
