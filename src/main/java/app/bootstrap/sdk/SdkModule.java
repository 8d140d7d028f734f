/*
 * Bootstrap attribution module that records when the app's base context was attached and registers
 * the splash presenter factory through ServiceRegistrar. The start time lives in one static
 * notNull delegate, cacheStore, which is reached through Preferences2's accessors.
 * onBaseContextAttached must set it before getStartTime is read, or the delegate throws
 * IllegalStateException. The other lifecycle hooks only check their argument for null.
 */
package app.bootstrap.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import android.app.Application;
import android.os.SystemClock;

import app.codec.StringDecoder;
import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;
import di.service.core.registry.ServiceRegistry;

public final class SdkModule implements AttributionCallback {

    /**
     * Shared holder. Its accessors go through cacheStore, so every Preferences2 instance sees the
     * same value.
     */
    public static final Preferences2 preferences;
    public static final ReadWriteProperty<Object, Long> cacheStore;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        preferences = new Preferences2(null);
        // A notNull delegate stores one value whatever receiver is passed to it, so the this
        // argument in Preferences2 does not keep instances apart.
        cacheStore = Delegates.INSTANCE.notNull();
    }

    public static final ReadWriteProperty getCacheStore() {
        return cacheStore;
    }

    @Override
    public void onAttributionComplete(Application application, AttributionData attributionData, boolean isAttributionDataExist) {
        // Passed straight to the helper default, with no null check on application or
        // attributionData.
        AttributionCallback.AttributionHelper.onAttributionComplete(this, application, attributionData, isAttributionDataExist);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean isFirstAppOnCreateEvent, boolean isPrivacyAgreed) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // elapsedRealtime counts milliseconds since boot, including time asleep, so wall-clock
        // changes do not affect it. Each call overwrites the previous value.
        preferences.setStartTime(SystemClock.elapsedRealtime());
    }

    @Override
    public void onCreate(Application application, boolean isFirstAppOnCreateEvent, boolean isPrivacyAgreed) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isFirstAppOnCreateEvent) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isFirstAppOnCreateEvent) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return ServiceRegistrar.INSTANCE;
    }

    // Holds the start time recorded when the base context is attached.
    public static final class Preferences2 {

        public static final KProperty<Object>[] delegates;

        static {
            KProperty[] delegateArray = new KProperty[1];
            // The reference is passed as the property argument to the delegate; notNull uses its
            // name only in the exception message for a read before any write.
            MutablePropertyReference1Impl propertyReference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(Preferences2.class), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Reflection.mutableProperty1(propertyReference);
            delegateArray[0] = propertyReference;
            delegates = delegateArray;
        }

        public final long getStartTime() {
            return ((Number)SdkModule.getCacheStore().getValue(this, delegates[0])).longValue();
        }

        public final void setStartTime(long startTime) {
            SdkModule.getCacheStore().setValue(this, delegates[0], startTime);
        }

        public Preferences2() {
        }

        /**
         * Called from SdkModule's static initializer; the marker is ignored, so the result is the
         * same as from the no-argument constructor.
         */
        public Preferences2(DefaultConstructorMarker marker) {
            this();
        }
    }

}
