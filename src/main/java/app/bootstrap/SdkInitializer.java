/*
 * Implements the host's lifecycle callbacks and starts singleton initializers at each stage. The
 * library and secondary initializers run when the base context is attached, and the base, startup,
 * URL-config and tertiary ones run in onCreate. The startup and fallback ones run once the privacy
 * agreement is accepted, and the SDK, fallback bootstrap and login SDK run after attribution. It
 * also hands the registry a registrant that publishes internal services. The caller decides when
 * each callback fires.
 */
package app.bootstrap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Application;

import app.host.main.bootstrap.base.BaseInitializer;
import app.startup.alt.SecondaryInitializer;
import ys_.sa_r_.les.ss_brb_.config.UrlConfigModule;
import app.startup.core.StartupInitializer;
import app.startup.fallback.FallbackInitializer;
import app.startup.extra.TertiaryInitializer;
import app.bootstrap.fallback.FallbackBootstrap;
import ys_.sa_r_.les.ss_brb_.init.LibraryInitializer;
import app.bootstrap2.SdkBootstrap;
import ys_.sa_r_.les.ss_brb_.state.JVerifyLoginSdk;
import app.attribution.api.AttributionCallback;
import app.attribution.api.AttributionData;
import di.service.core.registry.ServiceRegistry;

import app.codec.StringDecoder;

// 每个方法都对应注解不同的生命周期
public final class SdkInitializer implements AttributionCallback {

    static {
        // Runs once when the class is loaded, and its return value is discarded.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 归因完成后，非自然量且 hasAgreedPrivacy 为 true 时初始化相关模块
     * @param application           宿主 application
     * @param attribution           渠道归因
     * @param hasAgreedPrivacy      是否同意了 用户协议
     */
    @Override
    public void onAttributionComplete(
            Application application,
            AttributionData attribution,
            boolean hasAgreedPrivacy) {
        // The shared helper runs first, for every attribution result, before the local check
        // below.
        AttributionCallback.AttributionHelper.onAttributionComplete(this, application, attribution, hasAgreedPrivacy);
        // Compares by reference against the UNNATURAL constant, so only that exact value passes.
        boolean isUnnatural = attribution == AttributionData.UNNATURAL;
        // Both conditions must hold: any other attribution, or no consent, skips all three
        // initializers below.
        if (isUnnatural && hasAgreedPrivacy) {

            SdkBootstrap.INSTANCE.initSdk(application);
            FallbackBootstrap.INSTANCE.onInitialize(application);
            JVerifyLoginSdk.INSTANCE.onInitialize(application);
        }
    }

    /**
     * Does nothing when the agreement is declined at application creation, whatever the process.
     */
    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isMainProcess) {

    }

    /**
     * @return                  向服务注册表注册内部服务的回调
     */
    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        // Returns the shared singleton, so every call hands back the same registrant.
        return ServiceRegistrant.INSTANCE;
    }

    /**
     * 由 base context 生命周期调用
     * @param application       application
     */
    @Override
    public void onBaseContextAttached(
            Application application,
            boolean isMainProcess,
            boolean hasAgree) {

        // isMainProcess and hasAgree are ignored, so these two run in every process whatever the
        // consent state.
        LibraryInitializer.INSTANCE.onInitialize(application);
        SecondaryInitializer.INSTANCE.onInitialize(application);

    }

    @Override
    public void onCreate(
            Application application,
            boolean isMainProcess,
            boolean hasAgree) {
        // The arguments are ignored here too, and the four initializers run in this fixed order in
        // each process.
        BaseInitializer.INSTANCE.onInitialize(application);
        StartupInitializer.INSTANCE.onInitialize(application);
        UrlConfigModule.INSTANCE.onInitialize(application);
        TertiaryInitializer.INSTANCE.onInitialize(application);
    }

    /**
     * 同意了 用户协议回调
     * @param application
     * @param hasAgree
     */
    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean hasAgree) {
        // startIfEnabled is called even when hasAgree is false and decides from the flag itself,
        // while the fallback initializer runs only when it is true.
        StartupInitializer.INSTANCE.startIfEnabled(application, hasAgree);

        if (hasAgree) {
            FallbackInitializer.INSTANCE.onInitialize(application);
        }
    }
}
