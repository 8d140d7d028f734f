/*
 * Registration function that fills a ServiceRegistry. It first runs the active variant's own
 * registrant, if there is one, then puts six singleton objects into the shared
 * ServiceRegistry.Companion services map, each under a class key. Every put takes the registry's
 * lock and releases it in a finally block, so an exception from put cannot leave the lock held. A
 * null singleton is skipped, which leaves any existing entry under that key in place.
 */
package com.selberex.bbhszs.sleep;

import com.selberex.bbhszs.sleep.spi.AppVariants;

import app.locator.ServiceLocator;
import app.dialog.ui.AppNameProvider;
import app.dialog.ui.AppTexts;
import app.dialog.ui.DialogWrapper;
import app.dialog.ui.LabelTexts;
import app.dialog.ui.NetworkConfig;
import app.dialog.ui.TitleTexts;

import di.service.core.registry.ServiceRegistry;

import java.util.concurrent.locks.Lock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.init.provider.ClockProvider;
import app.init.provider.DeviceProvider;
import app.init.provider.IdentifierProvider;
import app.init.provider.SettingsProvider;

import platform.base.core.privacy.DialogFactoryContract;

public final class ServiceRegistrant extends Lambda implements Function1 {
    public static final ServiceRegistrant INSTANCE = new ServiceRegistrant();

    public ServiceRegistrant() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        this.invoke((ServiceRegistry) value);
        return Unit.INSTANCE;
    }

    // Lets the variant register first, then registers every available service under its interface
    public final void invoke(ServiceRegistry registry) {
        // Because the variant runs first, any entry it puts under one of the six keys below is
        // overwritten when the matching singleton is non-null.
        AppVariants variants = AppVariants.Companion.getOrNull();
        if (variants != null) {
            Function1<ServiceRegistry, Unit> variantRegistrant = variants.provideServiceRegistrant();
            if (variantRegistrant != null) {
                variantRegistrant.invoke(registry);
            }
        }

        DialogWrapper.DialogWrapperFactory factory = DialogWrapper.FACTORY;
        if (factory != null) {
            // The lock comes from the registry passed in, while the map is the static one from
            // Companion. The lock is taken separately for each entry, so another thread can see
            // the map partly filled between puts.
            Lock lock = registry.getLock();
            lock.lock();

            try {
                // The dialog factory is stored under the DialogFactoryContract.Factory class, so a
                // lookup by that key returns this shared FACTORY object.
                ServiceRegistry.Companion.getServices().put(DialogFactoryContract.Factory.class, factory);
            } finally {
                lock.unlock();
            }
        }

        TitleTexts titleTexts = TitleTexts.INSTANCE;
        if (titleTexts != null) {
            Lock lock = registry.getLock();
            lock.lock();

            try {
                ServiceRegistry.Companion.getServices().put(DeviceProvider.class, titleTexts);
            } finally {
                lock.unlock();
            }
        }

        NetworkConfig networkConfig = NetworkConfig.INSTANCE;
        if (networkConfig != null) {
            Lock lock = registry.getLock();
            lock.lock();

            try {
                ServiceRegistry.Companion.getServices().put(ClockProvider.class, networkConfig);
            } finally {
                lock.unlock();
            }
        }

        AppTexts appTexts = AppTexts.INSTANCE;
        if (appTexts != null) {
            Lock lock = registry.getLock();
            lock.lock();

            try {
                ServiceRegistry.Companion.getServices().put(SettingsProvider.class, appTexts);
            } finally {
                lock.unlock();
            }
        }

        AppNameProvider appNameProvider = AppNameProvider.INSTANCE;
        if (appNameProvider != null) {
            Lock lock = registry.getLock();
            lock.lock();

            try {
                ServiceRegistry.Companion.getServices().put(IdentifierProvider.class, appNameProvider);
            } finally {
                lock.unlock();
            }
        }

        LabelTexts labelTexts = LabelTexts.INSTANCE;
        if (labelTexts != null) {
            Lock lock = registry.getLock();
            lock.lock();

            try {
                // This is the last entry; after it the lock is released and the method adds
                // nothing more.
                ServiceRegistry.Companion.getServices().put(ServiceLocator.class, labelTexts);
            } finally {
                lock.unlock();
            }
        }
    }
}
