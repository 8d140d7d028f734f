/*
 * Keeps process-wide payment registration state in static fields: register marks the config
 * initialized and stores the given id, reset clears both, and the getters read them back; the
 * scheme string is decoded once at class load.
 */
package app.sdk.core.pay;

import app.codec.StringDecoder;

public final class PayConfig {
    public static final PayConfig INSTANCE;

    public static String appScheme;
    public static boolean initialized;
    public static String appId;

    public final String getAppScheme() {
        return appScheme;
    }

    public final void register(String asd) {
        PayConfig.initialized = true;
        PayConfig.appId = asd;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void reset() {
        PayConfig.initialized = false;
        PayConfig.appId = null;
    }

    public final String getAppId() {
        return appId;
    }

    static {
        INSTANCE = new PayConfig();
        appScheme = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
