/*
 * Implements the attribution callback by forwarding completion and registrant creation to
 * AttributionHelper, passing itself as the callback; the lifecycle and privacy-agreement hooks do
 * nothing.
 */
package app.sdk.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Application;

import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;
import app.codec.StringDecoder;
import di.service.core.registry.ServiceRegistry;

/**
 * {@link AttributionCallback} that hands attribution completion and the service
 * registrant over to the interface's default implementations.
 */
public final class AttributionCallbackImpl implements AttributionCallback {

    static {
        // Runs once when the class loads; the decoded result is discarded, so only the call's side
        // effects matter.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onAttributionComplete(Application app, AttributionData className, boolean z) {
        // Passes this instance with the arguments unchanged, so the helper knows which callback
        // reported completion.
        AttributionHelper.notifyComplete(this, app, className, z);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        // Nothing is cached here, so each call asks the helper to build the registrant again.
        return AttributionHelper.createRegistrant(this);
    }

    /**
     * The flags are ignored, and no work happens when the base context is attached, on create, or
     * on either privacy-agreement outcome.
     */
    @Override
    public void onBaseContextAttached(Application app, boolean flag1, boolean flag2) {
    }

    @Override
    public void onCreate(Application app, boolean flag1, boolean flag2) {
    }

    @Override
    public void onPrivacyAgreementAgreed(Application ctx, boolean flag) {
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application ctx, boolean flag) {
    }
}
