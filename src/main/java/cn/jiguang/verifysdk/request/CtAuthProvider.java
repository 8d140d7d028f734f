/*
 * Wraps one operator's login SDK (CtAuth) and a PhoneVerifier behind the AuthProvider interface,
 * reporting every outcome through AuthCallback.onAuthResult. getInstance builds one shared
 * provider and keeps the application context for both SDK inits. setCredentials supplies the keys
 * used by requestPhoneInfo, while storeCredentials supplies the keys used by startMobileAuth.
 * requestPhoneInfo parses the pre-login JSON and stores mobile, token and unique id in fields.
 * startLoginAuth then consumes those fields once, so it yields 6000 only after a pre-login that
 * stored a non-empty mobile and token.
 */
package cn.jiguang.verifysdk.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;
import cn.jiguang.verifysdk.authcore.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.crypto.rsa.PreLoginCallback;
import cn.jiguang.verifysdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * mobile, token and uniqueId carry one pre-login result from requestPhoneInfo's listener to the
 * next startLoginAuth call, which empties them.
 */
public class CtAuthProvider extends AuthProvider {

    /**
     * Taken from the inherited appIdKey; passed as the first argument of every onAuthResult call
     * here and returned by getSdkType.
     */
    public static final String providerName = appIdKey;
    public static AuthProvider instance = null;
    // Operator result codes that are reported as 2017
    public static final List<Integer> fallbackCodes = new ArrayList<Integer>() {{
        add(-6);
        add(-20005);
        add(-20006);
    }};

    public CtAuth ctAuth;
    public PhoneVerifier sdkManager;
    /**
     * Static, so it is shared by every caller; it is set only when the instance is first built
     * successfully.
     */
    public static Context appContext;
    public String appId;
    public String appKey;
    public int sceneCode;
    public String mobile;
    public String uniqueId;
    public String token;
    public int sceneType;

    public String ctAppId;
    public String ctAppKey;

    /**
     * Double-checked creation: the context argument matters only on the call that builds the
     * instance. If building fails, instance stays null, null is returned and the next call tries
     * again.
     */
    public static AuthProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CtAuthProvider.class) {
                if (instance == null) {
                    try {
                        CtAuth ctAuthInstance = CtAuth.getInstance();
                        PhoneVerifier verifier = PhoneVerifier.getInstance();
                        CtAuthProvider provider = new CtAuthProvider();
                        provider.sdkManager = verifier;
                        provider.ctAuth = ctAuthInstance;
                        appContext = context.getApplicationContext();
                        instance = provider;
                    } catch (NoClassDefFoundError e) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + providerName);
                    } catch (Throwable thr) {
                        Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), thr);
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void setCredentials(String appId, String appKey, int area, Bundle options) {
        ctAppId = appId;
        ctAppKey = appKey;
        sceneType = area;
    }

    @Override
    public void startMobileAuth(final AuthCallback callback) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + appId);
        sdkManager.init(appContext, appId, appKey);
        sdkManager.startVerify(new PreLoginCallback() {
            @Override
            public void onResult(final int msgId, final String msg, final String requestId, final String operatorType) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + msgId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + operatorType);
                // Default 2001; 2000 needs msgId 0, operatorType equal to failureType and a
                // non-empty msg. For example, msgId -20006 gives 2017, 30901 gives 6006 and 5
                // stays 2001.
                int code = 2001;
                if (msgId == 0 && failureType.equals(operatorType) && !TextUtils.isEmpty(msg)) {
                    code = 2000;
                } else if (fallbackCodes.contains(msgId)) {
                    code = 2017;
                } else if (msgId == 30901) {
                    code = 6006;
                }
                callback.onAuthResult(providerName, "", code, operatorType, msgId, requestId, msg, "", "", null);
            }

            @Override
            public void onFailure(final int msgId, final String msg) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + msgId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                // Every failure reports 2001 whatever msgId is, with an empty operator type.
                callback.onAuthResult(providerName, "", 2001, "", msgId, msg, "", "", "", null);
            }
        });
    }

    @Override
    public void startLoginAuth(AuthCallback callback) {
        // Copying before clearing makes each stored pre-login result usable by only one login
        // attempt.
        final String tmpMobile = mobile;
        final String tmpToken = token;
        final String tmpUnique = uniqueId;
        mobile = null;
        token = null;
        uniqueId = null;
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + appId);
        int code = 6006;
        Bundle innerData = null;
        if (TextUtils.isEmpty(tmpMobile) || TextUtils.isEmpty(tmpToken)) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            code = 6000;
            innerData = new Bundle();
            innerData.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), tmpToken);
        }
        // The stored unique id, which the listener took from the operator field, goes in the slot
        // where other calls pass the operator.
        callback.onAuthResult(providerName, "", code, tmpUnique, 0, "", tmpMobile, "", "", innerData);
    }

    @Override
    public void storeCredentials(String appId, String appKey, int sceneCode, Bundle options) {
        this.appId = appId;
        this.appKey = appKey;
        this.sceneCode = sceneCode;
    }

    @Override
    public void requestPhoneInfo(AuthCallback callback) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + ctAppId);
        // The TraceLogger forwards the SDK's debug, info and warn output to Logger; warn appends
        // the throwable's message.
        ctAuth.init(appContext, ctAppId, ctAppKey, new TraceLogger() {
            @Override
            public void debug(String tag, String msg) {
                Logger.debug(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                Logger.info(tag, msg);
            }

            @Override
            public void warn(String tag, String msg, Throwable throwable) {
                Logger.warn(tag, msg + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage());
            }
        });

        CtSetting setting = new CtSetting(10000, 10000, 20000);
        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    JSONObject resultObject = new JSONObject(result);
                    final int code = resultObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    final String requestId = resultObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    JSONObject resultData = resultObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String phoneNumber = null;
                    String operator = null;
                    String accessCode = null;
                    // With no data object, the fields are not updated and keep values from any
                    // earlier pre-login, but phoneNumber stays null, so success is impossible.
                    if (resultData != null) {
                        phoneNumber = resultData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        setMobile(phoneNumber);
                        accessCode = resultData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        operator = resultData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        setUniqueId(operator);
                        String token = resultData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        setToken(token);
                        Logger.info(StringDecoder.decode(new byte[]{21, 84, 100, 97, 35, 84, 62, 105, 59, 80, 58}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                                + resultData.optInt(StringDecoder.decode(
                                        new byte[]{-107, 89, -128, 72, -126, 68, -108, 117, -103, 76, -107}, new byte[]{})));
                    }

                    // Default 7001; 7000 needs code 0, operator equal to failureType and a
                    // non-empty phone number. For example, code -6 gives 2017, 30901 gives 6006
                    // and any other value stays 7001.
                    int finalCode = 7001;
                    if (code == 0 && failureType.equals(operator) && !TextUtils.isEmpty(phoneNumber)) {
                        finalCode = 7000;
                    } else if (fallbackCodes.contains(code)) {
                        finalCode = 2017;
                    } else if (code == 30901) {
                        finalCode = 6006;
                    }
                    Bundle innerData = new Bundle();
                    // The Bundle is always created and holds the token field as it is now, which
                    // may be null or come from an earlier result.
                    innerData.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), getToken());
                    callback.onAuthResult(providerName, result, finalCode, operator, code, requestId, phoneNumber, accessCode, null, innerData);

                } catch (Throwable throwable) {
                    // Any error, including unparsable JSON, is reported as 7001 with code -1 and
                    // the exception message passed as requestId.
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
                    String requestId = throwable.getMessage();
                    callback.onAuthResult(providerName, result, 7001, "", -1, requestId, "", "", "", null);
                }
            }
        };
        ctAuth.requestPreLogin(setting, listener);

    }

    @Override
    public String getSdkType() {
        return providerName;
    }

    /**
     * The setters return the assigned value, which callers here ignore.
     */
    private String setMobile(String number) {
        return this.mobile = number;
    }

    private String getToken() {
        return token;
    }

    private String setToken(String value) {
        return this.token = value;
    }

    private String setUniqueId(String uniqueId) {
        return this.uniqueId = uniqueId;
    }
}
