package app.init.service;

import _she.lmlebpb_2;
import _she.om.b_rma.esoehrb_2;

import android.app.Application;

import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;

import sdk.logging.provider.LoggerProvider;
import sdk.logging.provider.LoggerProviderRegistry;
import sdk.security.strings.codec.StringCodec;

import services.registry.core.api.ServiceRegistrant;

public final class ServiceInitializer implements AttributionCallback {
    static {
        StringCodec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onAttributionComplete(final Application application, final AttributionData config, boolean isPrivacyAgreementChecked) {
        AttributionHelper.onAttributionComplete(this, application, config, isPrivacyAgreementChecked);
    }

    @Override
    public _she.om.sbsmb_.esoehrb_2<ServiceRegistrant, lmlebpb_2> provideServiceRegistrant() {
        return AttributionHelper.provideServiceRegistrant(this);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean z, boolean z2) {
        esoehrb_2.ysezbhp(application,
                StringCodec.decode(new byte[]{}, new byte[]{}));
        LoggerProviderRegistry.registerProvider(new LoggerProvider());
    }

    @Override
    public void onCreate(Application application, boolean z, boolean z2) {
        esoehrb_2.ysezbhp(application,
                StringCodec.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean z) {
        esoehrb_2.ysezbhp(application,
                StringCodec.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean z) {
        esoehrb_2.ysezbhp(application,
                StringCodec.decode(new byte[]{}, new byte[]{}));
    }
}
