/*
 * Attribution callback whose only own work is registering a new LoggerProvider when the
 * application's base context is attached. Attribution completion and the registrant request are
 * delegated to AttributionHelper with this instance. The other lifecycle and privacy-agreement
 * callbacks only null-check the application.
 */
package app.init.service;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;

import sdk.logging.provider.LoggerProvider;
import sdk.logging.provider.LoggerProviderRegistry;
import app.codec.StringDecoder;

import di.service.core.registry.ServiceRegistry;

public final class ServiceInitializer implements AttributionCallback {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onAttributionComplete(final Application application, final AttributionData config, boolean isPrivacyAgreementChecked) {
        // No null checks happen here, unlike in the lifecycle callbacks.
        AttributionHelper.onAttributionComplete(this, application, config, isPrivacyAgreementChecked);
    }

    @Override
    public kotlin.jvm.functions.Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return AttributionHelper.provideServiceRegistrant(this);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean z, boolean z2) {
        // The application is checked first, so a null application throws before the logger is
        // registered.
        Intrinsics.checkNotNullParameter(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Registration does not depend on either boolean flag, and a new LoggerProvider is built
        // on each call.
        LoggerProviderRegistry.registerProvider(new LoggerProvider());
    }

    @Override
    public void onCreate(Application application, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean z) {
        Intrinsics.checkNotNullParameter(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean z) {
        Intrinsics.checkNotNullParameter(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
