/*
 * Adapts GenAuthnHelper to the AuthProvider contract. A subclass registers a ProviderFactory, then
 * getInstance builds one shared provider, attaches the helper and keeps the application context.
 * Credentials stored by setCredentials or storeCredentials are passed to each helper call. The
 * helper's TokenListener callbacks hand the returned JSON to one of three parsers, which map
 * carrier result codes to this SDK's error codes and forward them to AuthCallback.onResult. The
 * static sdkType is shared by all instances and labels each result.
 */
package cn.jiguang.verifysdk.authcore.cmcc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.core.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.StringUtils;

import com.cmic.gen.sdk.auth.GenAuthnHelper;

import org.json.JSONObject;

import app.codec.StringDecoder;

public abstract class CmccAuthBase extends AuthProvider {

    /**
     * The single shared provider. It is assigned only after both the helper and factory calls
     * succeed, so a failed attempt leaves it null and the next getInstance call tries again.
     */
    public static AuthProvider instance;
    public static Context appContext;
    /**
     * Must be set through setFactory before the first getInstance call. A null factory throws
     * inside getInstance, where the exception is caught and logged, and null is returned.
     */
    public static ProviderFactory factory;
    /**
     * Static and reassignable, so a change made by one provider, as CmccPhoneAuth does before each
     * request, alters the label on every later result.
     */
    public static String sdkType = cmccSdkType;

    public interface ProviderFactory {
        CmccAuthBase create(Context context);
    }

    public static void setFactory(ProviderFactory factory) {
        CmccAuthBase.factory = factory;
    }

    public GenAuthnHelper authHelper;
    public String appId;
    public String appKey;

    /**
     * Static entry point that lets the anonymous listener in startMobileAuth reach the private
     * parser.
     */
    public static void dispatchResult(CmccAuthBase provider, JSONObject json, AuthCallback callback) {
        provider.parseResult(json, callback);
    }

    /**
     * Maps the result code. 103000 counts as success only when the message is non-empty, 105012
     * and 105013 give the failure and timeout actions, and any other code leaves the action empty.
     * Only success yields 2000; every other case yields 2001. For example, code 103000 with an
     * empty message reports successType with 2001.
     */
    private void parseResult(JSONObject json, AuthCallback callback) {
        try {
            int code = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            String msg = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String content = json.toString();
            boolean result = false;
            String action = "";
            switch (code) {
                case 103000:
                    action = successType;
                    result = !TextUtils.isEmpty(msg);
                    break;
                case 105012:
                    action = failureType;
                    break;
                case 105013:
                    action = timeoutType;
                    break;
            }
            String value = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String account = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String expire = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Bundle extra = new Bundle();
            extra.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), expire);
            int errorCode = result ? 2000 : 2001;
            callback.onResult(sdkType, content, errorCode, action, code, value, msg, "", account, extra);
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            String value = th.getMessage();
            String content = json == null ? null : json.toString();
            callback.onResult(sdkType, content, 2001, "", -1, value, "", "", "", null);
        }
    }

    /**
     * Double-checked lazy creation under the class lock. It keeps the context's application
     * context rather than the context passed in.
     */
    public static AuthProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CmccAuthBase.class) {
                if (instance == null) {
                    try {
                        GenAuthnHelper helper = GenAuthnHelper.getInstance(context);
                        CmccAuthBase provider = factory.create(context);
                        provider.authHelper = helper;
                        appContext = context.getApplicationContext();
                        instance = provider;
                    } catch (NoClassDefFoundError error) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkType);
                    } catch (Throwable th) {
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), th);
                    }
                }
            }
        }
        return instance;
    }


    /**
     * The debug and script-deletion keys still fall through to the superclass and return null. The
     * debug option unboxes the value as Boolean, so a null or non-Boolean value throws. The
     * network type option expects a Context and returns the helper's answer directly.
     */
    @Override
    public Object handleOption(int key, Object value) {
        if (debugModeOption == key) {
            com.cmic.gen.sdk.auth.c.setDebugMode((Boolean) value);
        } else if (delScripOption == key) {
            authHelper.delScrip();
        } else if (networkTypeOption == key) {
            return authHelper.getNetworkType(((Context) value).getApplicationContext());
        }
        return super.handleOption(key, value);
    }

    @Override
    public void startMobileAuth(final AuthCallback callback) {
        // Logs the app id with the key masked by asterisks.
        Logger.info2(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + appId +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + "***");
        // The listener's state and times arguments are ignored; only the JSON reaches the parser.
        authHelper.mobileAuth(appId, appKey, new TokenListener() {
            @Override
            public void onTokenResult(boolean state, int times, JSONObject json) {
                dispatchResult(CmccAuthBase.this, json, callback);
            }
        });
    }

    /**
     * loginType and extra are ignored; storeCredentials makes the same two assignments.
     */
    @Override
    public void setCredentials(String appId, String appKey, int loginType, Bundle extra) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Unlike parseResult, codes 200020 and 200040 also carry the success action while getting
     * their own error codes, 6002 and 6003. Code 103000 gives 6000 only with a non-empty message,
     * 103119 gives 2017, 103902 gives 6006 and anything else gives 6001. For example, 103000 with
     * an empty message ends with successType and 6001.
     */
    public void handleLoginAuthResult(JSONObject json, AuthCallback callback) {
        // Starts empty so the failure path reports empty content rather than null when json is
        // null.
        String content = "";
        try {
            Logger.info(StringDecoder.decode(new byte[]{11, -125, 122, -81, 61, -102, 32, -89, 37, -98, 36, -84, 41, -99, 45}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
            content = json.toString();
            int code = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            String msg = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean result = false;
            String action = "";
            switch (code) {
                case 103000:
                    action = successType;
                    result = !TextUtils.isEmpty(msg);
                    break;
                case 200020:
                case 200040:
                    action = successType;
                    break;
            }
            String phoneNumber = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // a blank primary value falls back to a second field
            String scripToken = StringUtils.isBlank(phoneNumber) ? json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))
                : phoneNumber;
            String expire = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Bundle extra = new Bundle();
            extra.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), expire);
            int errorCode;
            if (result) {
                errorCode = 6000;
            } else if (code == 200020) {
                errorCode = 6002;
            } else if (code == 200040) {
                errorCode = 6003;
            } else if (code == 103119) {
                errorCode = 2017;
            } else if (code == 103902) {
                errorCode = 6006;
            } else {
                errorCode = 6001;
            }
            callback.onResult(sdkType, content, errorCode, action, code, scripToken, msg, "", "", extra);
        } catch (Throwable th) {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            String value = th.getMessage();
            if (json != null) {
                content = json.toString();
            }
            callback.onResult(sdkType, content, 6001, "", -1, value, "", "", "", null);
        }
    }

    /**
     * The result flag picks which fields are read. When it is true, success needs both code 103000
     * and a true boolean field, and the token and expiry stay empty. When it is false, the token
     * and expiry are read and code 103000 alone counts as success.
     */
    public void handleTokenResult(boolean result, JSONObject json, AuthCallback cb) {
        try {
            String scripToken = "";
            String expire = "";
            String content = "";
            Logger.info(StringDecoder.decode(new byte[]{-71, -70, -56, -106, -113, -93, -110, -98, -105, -89, -106, -107, -101, -92, -97}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
            Logger.info(StringDecoder.decode(new byte[]{97, -113, 16, -93, 87, -106, 74, -85, 79, -110, 78, -96, 67, -111, 71}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
            int errorCode, code = -1;
            if (json != null) {
                content = json.toString();
                boolean succeeded;
                if (result) {
                    code = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    boolean success = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    succeeded = code == 103000 && success;
                } else {
                    code = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    scripToken = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    expire = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    succeeded = code == 103000;
                }
                // Success gives 7000, and code 103119 gives 2017 with the token kept. Any other
                // code replaces the token with a fixed decoded message and gives 7001.
                if (succeeded) {
                    errorCode = 7000;
                } else if (code == 103119) {
                    errorCode = 2017;
                } else {
                    scripToken = StringDecoder.decode(new byte[]{-110, -94, -127, -105, -99, -88, -101, -94, -68, -87, -109, -88, -43, -75, -112, -76, -128, -85, -127, -25, -109, -90, -100, -85, -112, -93}, new byte[]{});
                    errorCode = 7001;
                }
            } else {
                // A null json skips parsing, logs an error and reports 7001 with code -1 and empty
                // strings.
                errorCode = 7001;
                String tag = StringDecoder.decode(new byte[]{-38, -24, -85, -60, -20, -15, -15, -52, -12, -11, -11, -57, -8, -10, -4}, new byte[]{});
                String description = StringDecoder.decode(new byte[]{54, -22, 85, -64, 16, -45, 37, -49, 26, -55, 16, -18, 27, -63, 26, -121, 7, -62, 6, -46, 25, -45, 85, -62, 7, -43, 26, -43, 89, -121, 7, -62, 6, -46, 25, -45, 85, -50, 6, -121, 27, -46, 25, -53}, new byte[]{});
                Logger.error2(tag, description);
            }
            cb.onResult(sdkType, content, errorCode, "", code, scripToken, "", expire, "", null);
        } catch (Throwable th) {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage(), th);
            // Any exception reports 7001 with the exception message in place of the token.
            String value = th.getMessage();
            String content = json == null ? "" : json.toString();
            cb.onResult(sdkType, content, 7001, "", -1, value, "", "", "", null);
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getSdkType() {
        return sdkType;
    }

    @Override
    public void storeCredentials(String appId, String appKey, int loginType, Bundle extra) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void startLoginAuth(AuthCallback callback) {
        Logger.info2(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + appId + StringDecoder.decode(new byte[]{}, new byte[]{}) + "***");
        // Same shape as startMobileAuth, but calls loginAuth and routes the JSON to
        // handleLoginAuthResult.
        authHelper.loginAuth(appId, appKey, new TokenListener() {
            @Override
            public void onTokenResult(boolean state, int times, JSONObject json) {
                handleLoginAuthResult(json, callback);
            }
        });
    }

}
