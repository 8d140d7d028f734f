package app.startup.alt;

import android.app.Application;

import app.codec.StringDecoder;
import app.crash.InitConfig;
import app.init.provider.SettingsProvider;
import app.startup.PrivacySignals;

/**
 * {@link InitConfig} that takes the device info from {@link PrivacySignals},
 * or builds it from the {@link SettingsProvider} text when none is given.
 */
public final class DeviceInfoProvider extends InitConfig {

    private final Application app;

    public DeviceInfoProvider(Application app) {
        this.app = app;
    }

    @Override
    public String getDeviceInfo() {
        PrivacySignals provider = PrivacySignals.holder.getProvider();
        String appVersion = provider == null ? null : provider.getAppVersion(app);
        if (appVersion != null) {
            return appVersion;
        }

        String clipboard = SettingsProvider.holder.getProvider().getSubtitleText(app);
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + clipboard + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

}
