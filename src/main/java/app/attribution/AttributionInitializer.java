/*
 * Implements AttributionCallback by forwarding attribution completion and service-registrant
 * creation to AttributionCallback.AttributionHelper, passing itself as the first argument. The
 * four Application lifecycle and privacy-agreement hooks are left empty. A static block calls
 * StringDecoder.decode once, when the class loads.
 */
package app.attribution;

import _she.lmlebpb_2;
import _she.om.sbsmb_.esoehrb_2;

import android.app.Application;

import app.codec.StringDecoder;

import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;

import di.service.core.registry.ServiceRegistry;

public final class AttributionInitializer implements AttributionCallback {

    static {
        StringDecoder.decode(new byte[] {}, new byte[] {}); //解码结果未使用
    }

    @Override
    public void onAttributionComplete(Application application, AttributionData attributionData, boolean z) {
        // The flag z is passed on unchanged, so all completion behaviour lives in
        // AttributionHelper.handleComplete.
        AttributionCallback.AttributionHelper.handleComplete(this, application, attributionData, z);
    }

    @Override
    public esoehrb_2<ServiceRegistry, lmlebpb_2> provideServiceRegistrant() {
        return  AttributionCallback.AttributionHelper.createRegistrant(this);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean z, boolean z1) {
    }

    @Override
    public void onCreate(Application application, boolean z, boolean z1) {
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean z) {
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean z) {
    }
}
