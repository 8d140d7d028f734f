/*
 * Handles acceptance in the splash privacy dialog. In this order, it sends an ad-params event,
 * records consent through the privacy service, initializes the SDK and then starts the presenter's
 * progress.
 */
package app.bootstrap.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.bootstrap.params.AdParams;
import app.sdk.facade.SdkInitializer;

import platform.base.core.privacy.AppContainer;

import app.codec.StringDecoder;

public final class AgreeAction extends Lambda implements Function0 {
    public final SplashActivity activity;

    public AgreeAction(SplashActivity splashActivity) {
        super(0);
        this.activity = splashActivity;
    }

    @Override
    public Object invoke() {
        performAgree();
        return Unit.INSTANCE;
    }

    public final void performAgree() {
        AdParams adParams = new AdParams();
        adParams.setAdSlot(StringDecoder.decode(new byte[0], new byte[0]));
        adParams.setAdSource(StringDecoder.decode(new byte[0], new byte[0]));
        adParams.build().send();
        // Consent is stored before SDK initialization and before progress starts, so both run with
        // the agreement already recorded.
        AppContainer.locator.lookup().acceptPrivacyAgreement(SplashActivity.getContext(this.activity));
        SdkInitializer.INSTANCE.initialize();
        SplashActivity.onPrivacyAccepted(this.activity);
    }
}
