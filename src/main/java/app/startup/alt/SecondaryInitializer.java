/*
 * Builds a DeviceInfoProvider config for the application and adds to it every exception handler
 * that the current AppInfoProvider returns. It then installs CrashBridge with that config. The
 * handlers must be added before install so that they are part of the config it receives.
 */
package app.startup.alt;

import android.app.Application;

import app.codec.StringDecoder;
import hs.ob.crash.CrashBridge;
import hs.ob.crash.ExceptionHandler;
import app.crash.InitConfig;
import app.init.service.base.OnceInitializer;
import app.bootstrap.AppInfoProvider;

/**
 * Installs {@link CrashBridge} with a {@link DeviceInfoProvider} config and any
 * handlers supplied by {@link PrivacySignals}.
 */
public final class SecondaryInitializer extends OnceInitializer {

    public static final SecondaryInitializer INSTANCE;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        INSTANCE = new SecondaryInitializer();
    }

    @Override
    public void onInitialize(Application app) {
        InitConfig config = new DeviceInfoProvider(app);

        // Stays null when no provider is registered or the provider returns no handlers; in either
        // case install runs with the bare config.
        Iterable<ExceptionHandler> plugins = null;
        AppInfoProvider provider = AppInfoProvider.HOLDER.getCurrent();
        if (provider != null) {
            plugins = provider.getPlugins(app);
        }

        if (plugins != null) {
            for (ExceptionHandler plugin : plugins) {
                config.addHandler(plugin);
            }
        }

        CrashBridge.install(app, config);
    }

}
