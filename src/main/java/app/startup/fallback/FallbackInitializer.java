/*
 * Unless the current AppInfoProvider is present and disabled, builds a SessionConfig from
 * SdkFacade values and records the device token with CrashReporter. It then initializes
 * DatabaseInitializer with the settings provider's message text and, as the last step, enables
 * CrashBridge. When isActive returns false, every step is skipped.
 */
package app.startup.fallback;

import android.app.Application;

import app.codec.StringDecoder;
import app.core.SdkFacade;
import hs.ob.crash.CrashBridge;
import app.init.provider.SettingsProvider;
import app.init.service.base.OnceInitializer;
import app.session2.DatabaseInitializer;
import app.session2.SessionConfig;
import so_p.sbebmze.les.crash.CrashReporter;
import app.bootstrap.AppInfoProvider;

/**
 * Sets up {@link DatabaseInitializer} and enables {@link CrashBridge} when no
 * {@link PrivacySignals} provider is present or the provider is enabled.
 */
public final class FallbackInitializer extends OnceInitializer {

    public static final FallbackInitializer INSTANCE;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        INSTANCE = new FallbackInitializer();
    }

    @Override
    public void onInitialize(Application app) {
        // Returns before any setup, so neither the database nor CrashBridge is touched while a
        // present provider reports disabled.
        if (!isActive(app)) return;

        SessionConfig config = new SessionConfig();
        String channel = SdkFacade.getUserAgent();
        // The channel is the user agent with a decoded prefix placed in front.
        config.setChannel(StringDecoder.decode(new byte[]{}, new byte[]{}) + channel);
        config.setAppName(SdkFacade.getAppName());
        config.setEnabledFlag(SdkFacade.isEnabled());

        // The device token is forwarded to the crash reporter as user metadata.
        String token = SdkFacade.getDeviceToken();
        CrashReporter.putUserData(app,
                StringDecoder.decode(new byte[]{}, new byte[]{}), token);

        SettingsProvider provider = SettingsProvider.holder.getProvider();
        String appKey = provider.getMessageText(app);
        // A null message text becomes an empty key, so init is never given null; the false flag is
        // passed as written.
        DatabaseInitializer.init(app, appKey != null ? appKey : "", false, config);
        // Runs only after database init has completed, so crash capture is enabled once the
        // session is configured.
        CrashBridge.enable();
    }

    private boolean isActive(Application app) {
        AppInfoProvider provider = AppInfoProvider.HOLDER.getCurrent();
        // A missing provider counts as active; otherwise the provider's own enabled flag decides.
        return provider == null ? true : provider.isEnabled();
    }
}
