/*
 * Keeps a single process-wide SdkState that the host fills through its setters and then starts.
 * The static getters read that state and give null or false until getOrCreateState has run.
 * isStarted needs a successful start, and isEnabled needs debug mode as well.
 */
package app.account;

import android.content.Context;

import app.account.callback.ErrorReporter;
import app.account.callback.EventListener;
import app.account.callback.ExtraHandler;
import app.account.callback.SdkConfig;

/** The account SDK: the host's settings and listeners, set once through {@link SdkState}. */
public final class AccountSdk {
    /** Version of the account protocol sent with each signed request. */
    public static final int SDK_VERSION = 1;

    /**
     * Created lazily by the first getOrCreateState call; later calls return the same state
     * whatever context they pass.
     */
    private static SdkState state;

    private AccountSdk() {
    }

    public static synchronized SdkState getOrCreateState(Context context) {
        if (state == null) {
            // The application context is kept when there is one, so a passed activity is not held
            // for the life of the process.
            state = new SdkState(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return state;
    }

    public static SdkConfig getConfig() {
        // Gives null until getOrCreateState has run and setConfig has been called on the state.
        SdkState s = state;
        return s != null ? s.config : null;
    }

    public static EventListener getListener() {
        SdkState s = state;
        return s != null ? s.listener : null;
    }

    public static ErrorReporter getReporter() {
        SdkState s = state;
        return s != null ? s.reporter : null;
    }

    public static ExtraHandler getExtraHandler() {
        SdkState s = state;
        return s != null ? s.extraHandler : null;
    }

    public static int getSdkVersion() {
        return SDK_VERSION;
    }

    /** True once the host has started the SDK in debug mode. */
    public static boolean isEnabled() {
        SdkState s = state;
        // Debug mode alone is not enough; start must also have succeeded.
        return s != null && s.started && s.debugMode;
    }

    public static boolean isStarted() {
        SdkState s = state;
        return s != null && s.started;
    }

    /**
     * The fields are package-private so AccountSdk reads them directly. The setters do not check
     * started, so values can still change after start.
     */
    public static final class SdkState {
        public final Context context;
        SdkConfig config;
        ErrorReporter reporter;
        EventListener listener;
        ExtraHandler extraHandler;
        boolean debugMode;
        boolean started;

        SdkState(Context context) {
            this.context = context;
        }

        public void setConfig(SdkConfig config) {
            this.config = config;
        }

        public void setReporter(ErrorReporter reporter) {
            this.reporter = reporter;
        }

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        public void setListener(EventListener listener) {
            this.listener = listener;
        }

        public void setExtraHandler(ExtraHandler extraHandler) {
            this.extraHandler = extraHandler;
        }

        /** Starts the SDK; it needs the host's settings. */
        public void start() {
            // A start without setConfig throws and leaves started false, so isStarted and
            // isEnabled stay false.
            if (config == null) {
                throw new IllegalStateException("account SDK started without a config");
            }
            started = true;
        }
    }
}
