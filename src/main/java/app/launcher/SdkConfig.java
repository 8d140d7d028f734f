package app.launcher;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The host app's settings for the pay/popup SDK (registered through {@link Sdk.ConfigHolder#setConfig}).
 * The members without a body are the host's; the others are read off them.
 */
public interface SdkConfig {
    String getAppName();

    boolean isLoggingEnabled();

    /** Layout ids of the error overlay (count = layout, status = retry view, level = close view), or null. */
    SyncListener getAccount();

    String getRegion();

    boolean isTestMode();

    String getApiKey();

    /** Server domain of the pay backend. */
    String getDomain();

    /** RSA public key (Base64) that order pages and tokens are verified with. */
    String getPublicKey();

    /** Opens the login page; callback runs once the login page reports back. */
    void init(Context context, String packageName, Function0<Unit> callback);

    String getVersion();

    String getLocale();

    String getClientId();

    String getSecret();

    String getEndpoint();

    boolean isDebuggable();

    /** Background drawable of the pay page, or null. */
    Integer getTimeout();

    /** The signed-in user's token. */
    String getBrand();

    String getToken();

    String getCountry();

    /** True while an account is signed in. */
    boolean isAnalyticsEnabled();

    String getSource();

    boolean isOptedIn();

    default String getSessionValue() {
        return getBrand();
    }

    /** Key that request parameters are signed with. */
    default String getConfig() {
        return getApiKey();
    }

    default String getDefaultUrl() {
        return getEndpoint();
    }

    default String getDefaultPage() {
        return getEndpoint();
    }

    /** Channel code that names the equity types. */
    default String getConfigString() {
        return getSource();
    }

    default boolean isEnabled() {
        return isAnalyticsEnabled();
    }

    default CharSequence getMessage() {
        return getBrand();
    }

    default String getSessionId() {
        return getBrand();
    }

    /** WeChat app id. */
    default String getPopup() {
        return getSecret();
    }

    default boolean isLoggedIn() {
        return isAnalyticsEnabled();
    }

    default boolean hasAccount() {
        return isAnalyticsEnabled();
    }

    default String getUserInfo() {
        return getBrand();
    }

    default String getAccountId() {
        return getBrand();
    }

    default String getDeviceInfo() {
        return getClientId();
    }

    default String getAppInfo() {
        return getAppName() + " " + getVersion();
    }

    default String getPolicyUrl() {
        return null;
    }

    default String getAgreementUrl() {
        return null;
    }

    /** Values the host may leave to the SDK. */
    final class ConfigDefaults {
        private ConfigDefaults() {
        }

        public static SyncListener defaultAccount(SdkConfig config) {
            return null;
        }

        public static boolean isDefaultAllowed(SdkConfig config) {
            return false;
        }

        public static boolean isDefaultEnabled(SdkConfig config) {
            return false;
        }

        public static String defaultRegion(SdkConfig config) {
            return config.getRegion();
        }
    }
}
