/*
 * Defines the abstract contract for a phone-number authentication provider: shared string
 * constants for result actions and result keys, integer option codes for the generic handleOption
 * hook, and abstract methods that set credentials and start the phone-info, mobile and login
 * flows, each reporting back through an AuthCallback. By default a provider is unsupported and
 * leaves every option unhandled until a subclass overrides these methods.
 */
package cn.jiguang.verifysdk.authcore;

import android.os.Bundle;

import app.codec.StringDecoder;

public abstract class AuthProvider {
    /**
     * Result action labels; subclasses pass one of these, or an empty string when no case matches,
     * as the action argument of AuthCallback.onResult.
     */
    public static String timeoutType = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String failureType = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String successType = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String cancelType = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String tokenKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String appIdKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String appKeyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String phoneNumberKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String cmccSdkType = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String resultMessageKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String tokenValueKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String expireKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static boolean enabledFlag = true;

    /**
     * Option codes for handleOption; subclasses compare the key with == against each one and pass
     * keys they don't handle to the superclass.
     */
    public static int debugModeOption = 1;
    public static int delScripOption = 2;
    public static int networkTypeOption = 3;
    public static int quitOption = 4;
    public static int checkActivityOption = 5;
    public static int isActivityOption = 6;

    /**
     * Returns null for every key, so null means the option was not handled or yields no value.
     */
    public Object handleOption(int key, Object value) {
        return null;
    }

    public abstract String getSdkType();

    public abstract void setCredentials(String appId, String appKey, int loginType, Bundle extra);

    public abstract void storeCredentials(String appId, String appKey, int loginType, Bundle extra);

    public abstract void requestPhoneInfo(AuthCallback callback);

    public abstract void startMobileAuth(AuthCallback callback);

    public abstract void startLoginAuth(AuthCallback callback);

    /**
     * Returns false unless a subclass overrides it; CmccAuthBase returns true.
     */
    public boolean isSupported() {
        return false;
    }

}
