/*
 * Attribution callback that forwards attribution completion and the service-registrant request to
 * AttributionHelper, passing itself along. Its lifecycle and privacy-agreement callbacks only
 * reject a null application and perform no initialization.
 */
package app.init.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Application;

import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;

import app.codec.StringDecoder;

import di.service.core.registry.ServiceRegistry;

public final class ProviderInitializer implements AttributionCallback {
    static {
        // The decode result is discarded, so this block has an effect only through StringDecoder
        // itself.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onAttributionComplete(final Application application, final AttributionData config, boolean isPrivacyAgreementChecked) {
        // Unlike the lifecycle callbacks, this method makes no null checks of its own, so null
        // arguments reach AttributionHelper unchanged.
        AttributionHelper.onAttributionComplete(this, application, config, isPrivacyAgreementChecked);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return AttributionHelper.provideServiceRegistrant(this);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean z, boolean z2) {
        // Each remaining callback ignores its boolean flags; its only effect is the null check on
        // application.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onCreate(Application application, boolean z, boolean z2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean z) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean z) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
