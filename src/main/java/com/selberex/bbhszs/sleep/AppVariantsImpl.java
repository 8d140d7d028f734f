/*
 * AppVariants implementation whose lifecycle, privacy and attribution hooks all do nothing. Its
 * one piece of real work is the splash screen: it sets up the window, styles the activity and
 * attaches the controller to the splash view. It returns EmptyServiceRegistrant, so when this is
 * the active variant, ServiceRegistrant gets no registrations from it.
 */
package com.selberex.bbhszs.sleep;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selberex.bbhszs.sleep.spi.AppVariants;

import app.codec.StringDecoder;
import core.splash.ui.style.SplashStyler;

import di.service.core.registry.ServiceRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.attribution.api.AttributionData;

import ui.kit.common.core.SplashController;
import ui.kit.common.splash.screen.SplashActivity;
import ui.kit.common.splash.screen.view.SplashView;

public final class AppVariantsImpl implements AppVariants {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Defaults Companion = new Defaults(null);

    @Override
    public void onCreate(@NonNull Application application, boolean inMainProcess, boolean agreePrivacyAgreement) {
    }

    @Override
    public void onBaseContextAttached(@NonNull Application application, boolean coldStart, boolean isTinkerPatch) {
    }

    @Override
    public void onSplashActivityContentViewCreated(@NonNull SplashActivity activity, @NonNull SplashView view) {
        SplashStyler.setupWindow(activity);
        SplashStyler.applyStyle(activity);
        SplashController.attach(view);
    }

    @Override
    public void onPrivacyAgreementAgreed(@NonNull Application application, boolean isNewInstall) {
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(@NonNull Application application, boolean isNewInstall) {
    }

    @Override
    public void onAttributionComplete(@NonNull Application application, @NonNull AttributionData data, boolean isNewInstall) {
    }

    @NonNull
    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        // This registrant adds nothing, so every registry entry comes from ServiceRegistrant's own
        // puts.
        return EmptyServiceRegistrant.INSTANCE;
    }

    public static final class Defaults {
        public Defaults() {
        }

        /**
         * Exists so the static Companion field can be built with a null marker; it delegates to
         * the no-argument constructor.
         */
        public Defaults(DefaultConstructorMarker marker) {
            this();
        }
    }
}
