package app.startup.core;

import android.app.Application;

import app.codec.StringDecoder;
import app.core.startup.StartupConfig;
import app.init.service.base.OnceInitializer;
import app.report.core.ReportFacade;

/**
 * Disables automatic permission requests and registers {@link AppConfigProvider}
 * with {@link ReportFacade}. Report collection can be paused separately through
 * {@link #pauseIfRequested(Application, boolean)}.
 */
public final class StartupInitializer extends OnceInitializer {

    public static final StartupInitializer INSTANCE;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        INSTANCE = new StartupInitializer();
    }

    @Override
    public void onInitialize(Application app) {
        // Disable automatic permission requests.
        StartupConfig.setAutoRequestPermission(false);

        // Register the network state reporter with the report engine.
        ReportFacade.register(new AppConfigProvider(app));
    }

    public final void pauseIfRequested(Application app, boolean pause) {
        // Pause report collection if requested.
        if (pause) {
            ReportFacade.pause();
        }
    }
}
