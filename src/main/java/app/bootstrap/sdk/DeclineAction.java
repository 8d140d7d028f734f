/*
 * Handles refusal in the splash privacy dialog: it sends an ad-params event, records the refusal
 * through the privacy service and finishes the host.
 */
package app.bootstrap.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.bootstrap.params.AdParams;

import platform.base.core.privacy.AppContainer;

import app.codec.StringDecoder;

public final class DeclineAction extends Lambda implements Function0 {
    public final SplashActivity activity;

    public DeclineAction(SplashActivity splashActivity) {
        super(0);
        this.activity = splashActivity;
    }

    @Override
    public Object invoke() {
        performDecline();
        return Unit.INSTANCE;
    }

    public final void performDecline() {
        AdParams adParams = new AdParams();
        adParams.setAdSlot(StringDecoder.decode(new byte[0], new byte[0]));
        adParams.setAdSource(StringDecoder.decode(new byte[0], new byte[0]));
        adParams.build().send();
        AppContainer.locator.lookup().declinePrivacyAgreement(SplashActivity.getContext(this.activity));
        // The host closes directly, without finishCallback, SDK initialization or the progress
        // animation, none of which this path reaches.
        SplashActivity.getActivity(this.activity).finish();
    }
}
