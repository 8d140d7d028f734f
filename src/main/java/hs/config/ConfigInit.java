/*
 * Ensures the core service layer is set up at most once per process. The first init call passes
 * the application to ResponseParser, then passes the application and a ConfigSource class to
 * RequestUtils; later calls return at once.
 */
package hs.config;

import android.app.Application;

import androidx.annotation.MainThread;

import platform.core.service.RequestUtils;
import platform.core.service.ResponseParser;

import java.util.concurrent.atomic.AtomicBoolean;

import app.codec.StringDecoder;

public class ConfigInit {
    public static AtomicBoolean initialized;
    public static boolean ready;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        initialized = new AtomicBoolean(false);
        ready = false;
    }

    public static boolean isReady() {
        return ready;
    }

    @MainThread
    public static void init(Application application, Class<? extends ConfigSource> sourceClass) {
        // getAndSet checks and sets the flag in one atomic step, so concurrent or repeated calls
        // cannot both reach the setup below; the flag is set before the services are configured.
        if (initialized.getAndSet(true)) {
            return;
        }
        ResponseParser.initialize(application);
        RequestUtils.configure(application, sourceClass);
    }

    public static boolean isInitialized() {
        return initialized.get();
    }
}
