package app.account.callback;

import android.os.Bundle;

/** The host app's settings for the account SDK. */
public interface SdkConfig {
    /** System property that gives the account server's address when the host's setting is empty. */
    String SERVER_PROPERTY = "app.account.server";

    String getAppId();

    String getServerUrl();

    String getClientId();

    String getChannel();

    String getVersionName();

    /** Login types the host offers. */
    int[] getDimensions();

    String getDeviceId();

    boolean isDebug();

    Bundle getExtras();

    /** Address of the account server. */
    default String getAccessToken() {
        return getServerUrl();
    }

    /** Address used when {@link #getAccessToken()} is empty. */
    default String getRefreshToken() {
        return System.getProperty(SERVER_PROPERTY, "");
    }

    default String getDeviceToken() {
        return getClientId();
    }

    default String getDeviceChannel() {
        return getChannel();
    }

    /** Error codes after which the stored account is dropped (-4900 = any); none by default. */
    default int[] getErrorCodes() {
        return null;
    }

    /** Whether a successful login is stored on the device. */
    default boolean getLocale() {
        return true;
    }
}
