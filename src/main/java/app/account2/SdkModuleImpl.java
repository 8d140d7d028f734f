/*
 * Attribution lifecycle hooks for the account module that do no work of their own. Each lifecycle
 * method only rejects a null Application. onAttributionComplete and provideServiceRegistrant pass
 * this instance to the AttributionHelper defaults, so any behaviour they have comes from the
 * helper.
 */
package app.account2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import app.codec.StringDecoder;
import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;
import di.service.core.registry.ServiceRegistry;

public final class SdkModuleImpl implements AttributionCallback {

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onBaseContextAttached(Application application, boolean isFirstAppOnCreateEvent, boolean isPrivacyAgreed) {
        // Only the null check runs. The first-launch and privacy flags are ignored here and in the
        // other lifecycle hooks.
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onCreate(Application application, boolean isFirstAppOnCreateEvent, boolean isPrivacyAgreed) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isFirstAppOnCreateEvent) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isFirstAppOnCreateEvent) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onAttributionComplete(Application application, AttributionData attributionData, boolean isAttributionDataExist) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(attributionData, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // attributionData is checked for null before delegating, unlike in SdkModule, which passes
        // both arguments through unchecked.
        AttributionCallback.AttributionHelper.onAttributionComplete(this, application, attributionData, isAttributionDataExist);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        // Unlike SdkModule, which returns its own registrar, this registrant comes from the helper
        // default.
        return AttributionCallback.AttributionHelper.provideServiceRegistrant(this);
    }
}
