/*
 * Supplies reporter values for the application. The server URL and the Android id come from the
 * current AppInfoProvider when one is set and it returns non-null; otherwise they come from the
 * inherited defaults. The user id and the OAID each join a decoded prefix to the settings
 * provider's subtitle text.
 */
package app.startup.core;

import android.app.Application;

import app.codec.StringDecoder;
import app.init.provider.SettingsProvider;
import app.report.core.NetworkStateReporter;
import app.bootstrap.AppInfoProvider;

/**
 * {@link NetworkStateReporter} that takes its values from {@link PrivacySignals}
 * and {@link SettingsProvider}, falling back to the inherited defaults where
 * no provider value is available.
 */
public final class AppConfigProvider extends NetworkStateReporter {

    private final Application app;

    public AppConfigProvider(Application app) {
        this.app = app;
    }

    @Override
    public String getServerUrl() {
        AppInfoProvider provider = AppInfoProvider.HOLDER.getCurrent();
        // The provider's channel value is used as the server URL; a missing provider or a null
        // channel falls back to super.
        String channel = provider == null ? null : provider.getChannel(app);
        return channel != null ? channel : super.getServerUrl();
    }

    @Override
    public String getUserId() {
        // Built from the same two parts as getOaid on each call, so both getters return equal
        // strings.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + SettingsProvider.holder.getProvider().getSubtitleText(app);
    }

    @Override
    public String getOaid() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + SettingsProvider.holder.getProvider().getSubtitleText(app);
    }

    @Override
    public String getAndroidId() {
        AppInfoProvider provider = AppInfoProvider.HOLDER.getCurrent();
        // The provider's app id is returned as the Android id; a missing provider or a null value
        // falls back to super.
        String appId = provider == null ? null : provider.getAppId(app);
        return appId != null ? appId : super.getAndroidId();
    }

}
