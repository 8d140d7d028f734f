/*
 * Adapts UniAccountHelper to the AuthProvider contract: a lazily created singleton holds the
 * helper, credentials arrive through storeCredentials or setCredentials, and each auth request
 * first runs initSdk and then hands the helper a listener. Every listener routes the raw JSON
 * reply through handleResult into parseResult, which reduces it to a numeric result code and calls
 * the AuthCallback. The three request methods differ only in the helper call and in the success
 * and failure codes their UniResultHandler returns. Credentials must be stored before the first
 * request, because initSdk passes them to the helper only once per instance.
 */
package cn.jiguang.verifysdk.uniauth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.core.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;

import cn.jiguang.verifysdk.util.Logger;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class UniAuthProvider extends AuthProvider {

    /**
     * Tags every AuthCallback.onResult call as the provider name and is what getSdkType returns.
     */
    public static final String SDK_NAME = tokenKey;

    /**
     * Stays null when getInstance fails to build the provider, so the next getInstance call tries
     * again.
     */
    public static AuthProvider sInstance;
    /**
     * Shared by all instances; holds the application context rather than the caller's, and is what
     * initSdk passes to the helper.
     */
    public static Context appContext;

    /**
     * Turns true after the first successful initSdk and is never reset, so later credential
     * changes do not reach the helper.
     */
    public boolean initialized = false;

    public String appId, appKey;
    /**
     * Filled from the expire argument of storeCredentials or setCredentials and passed unchanged
     * to mobileAuth and login.
     */
    public int authType;
    /**
     * Set only by getInstance; the request methods and handleOption call it directly, so they need
     * a provider obtained from there.
     */
    public UniAccountHelper helper;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building a provider.
     */
    public static AuthProvider getInstance(Context context){
        if (sInstance == null){
            synchronized (UniAuthProvider.class){
                if (sInstance == null){
                    try {
                        // Runs before the provider is built, so if it throws, nothing is published
                        // and sInstance stays null.
                        UniAccountHelper helper = UniAccountHelper.getInstance();
                        UniAuthProvider provider = new UniAuthProvider();
                        provider.helper = helper;
                        sInstance = provider;
                        appContext = context.getApplicationContext();
                    } catch (NoClassDefFoundError e){
                        Logger.info(
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ),
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ) + SDK_NAME
                        );
                    } catch (Throwable throwable){
                        // Any other failure is logged with its throwable and likewise leaves the
                        // method returning null.
                        Logger.info(
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ),
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ),
                                throwable
                        );
                    }
                }
            }
        }
        return sInstance;
    }

    @Override
    public void startMobileAuth(final AuthCallback callback) {
        Logger.debug(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + appId + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + appKey
        );
        // Must come before the helper call so the helper has appId and appKey on the first
        // request.
        initSdk();
        helper.mobileAuth(authType, new ResultListener() {
            @Override
            public void onResult(String jsonResponse) {
                handleResult(UniAuthProvider.this, jsonResponse, callback, new UniResultHandler() {
                    @Override
                    public int getSuccessCode() {
                        return 2000;
                    }

                    @Override
                    public int getFailureCode() {
                        return 2001;
                    }

                    @Override
                    public void onResponse(String message) {
                        Logger.debug(
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ),
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ) + message
                        );
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.warn(
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ),
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ) + e
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    @Override
    public void requestPhoneInfo(final AuthCallback callback) {
        Logger.debug(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + appId + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + appKey
        );

        initSdk();
        helper.login(authType,new ResultListener() {
            @Override
            public void onResult(String jsonResponse) {
                handleResult(UniAuthProvider.this,jsonResponse, callback, new UniResultHandler() {
                    @Override
                    public int getSuccessCode() {
                        return 7000;
                    }

                    @Override
                    public int getFailureCode() {
                        return 7001;
                    }

                    @Override
                    public void onResponse(String message) {
                        Logger.debug(
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ),
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ) + message
                        );
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.warn(
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ),
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ) + e.getMessage()
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

    }

    @Override
    public void startLoginAuth(final AuthCallback callback) {
        Logger.debug(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + appId + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + appKey
        );

        initSdk();
        helper.login(authType,new ResultListener() {
            @Override
            public void onResult(String jsonResponse) {
                handleResult(UniAuthProvider.this,jsonResponse, callback, new UniResultHandler() {
                    @Override
                    public int getSuccessCode() {
                        return 6000;
                    }

                    @Override
                    public int getFailureCode() {
                        return 6001;
                    }

                    @Override
                    public void onResponse(String message) {
                        Logger.debug(
                                StringDecoder.decode(
                                    new byte[]{},
                                        new byte[]{}
                                ),
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}
                            ) + message
                        );
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.warn(
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ),
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}
                            ) + e.getMessage()

                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

    }

    /**
     * Static entry used by the anonymous listeners, forwarding to the given provider's parseResult
     * with the listener's own handler.
     */
    public static void handleResult(UniAuthProvider provider, String jsonResponse, AuthCallback callback, UniResultHandler uniCallback) {
        provider.parseResult(jsonResponse,callback, uniCallback);
    }

    private void parseResult(String jsonResponse, AuthCallback callback, UniResultHandler uniCallback){
        // Without a handler there are no codes to report, so the reply is dropped after a warning
        // and the AuthCallback is never called.
        if (uniCallback == null) {
            Logger.warn(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )
            );
            return;
        }

        // Logs the raw reply before parsing, so it is recorded even when it is not valid JSON.
        uniCallback.onResponse(jsonResponse);

        try{
            JSONObject resp = new JSONObject(jsonResponse);
            // A missing or non-numeric code field reads as -1, which never counts as success.
            int code = resp.optInt( StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    -1
            );
            String msg = resp.optString( StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )
            );
            String log = resp.optString( StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )
            );

            JSONObject data = resp.optJSONObject(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));

            // Left null when the data object is absent; otherwise optString gives an empty string
            // for a missing key, and both cases fail the TextUtils.isEmpty test below.
            String token = null;
            String phone = null;
            if (data != null){
                token = data.optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                phone = data.optString(StringDecoder.decode(
                    new byte[]{},
                        new byte[]{}
                ));
            }

            int resultCode;
            // Success needs both code 0 and a non-empty token: in startLoginAuth, code 0 with
            // token "abc" gives 6000, while code 0 with no token and no msg gives 6001.
            if (code == 0 && !TextUtils.isEmpty(token)){
                resultCode = uniCallback.getSuccessCode();
            } else if (!TextUtils.isEmpty(msg)){
                // Checked in order: either of the first two substrings gives 2017 before the third
                // is tested, so a msg containing both kinds reports 2017.
                if (msg.contains(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )) || msg.contains(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ))){
                    resultCode = 2017;
                } else if (msg.contains(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ))){
                    resultCode = 6006;
                } else {
                    resultCode = uniCallback.getFailureCode();
                }
            } else {
                resultCode = uniCallback.getFailureCode();
            }
            // Passes the mapped code with the raw reply and parsed fields; onComplete runs only on
            // this parsed path, never after a JSONException.
            callback.onResult(SDK_NAME,jsonResponse,resultCode,null,code,msg,token,phone,log,null);
            uniCallback.onComplete();
        } catch (JSONException e) {
            uniCallback.onError(e);
            int resultCode = uniCallback.getFailureCode();
            callback.onResult(SDK_NAME,jsonResponse,resultCode,"",-1,e.getMessage(),"","","",null);
        }
    }

    /**
     * Initialises the helper library with the stored appContext, appId and appKey; each request
     * method calls it before talking to the helper.
     */
    private void initSdk() {
        Logger.debug(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + initialized
        );
        if (!initialized) {
            UniAccountHelper.getInstance().init(appContext, appId, appKey);
            Logger.info(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ) + appId + StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ) + appKey
            );
            // Set only after init returns, so if init throws, the flag stays false and the next
            // request tries again.
            initialized = true;
        }
    }

    @Override
    public void storeCredentials(String key, String secret, int expire, Bundle credentials) {
        appId = key;
        appKey = secret;
        authType = expire;
    }

    @Override
    public void setCredentials(String key, String secret, int expire, Bundle credentials) {
        appId = key;
        appKey = secret;
        authType = expire;
    }

    @Override
    public String getSdkType() {
        return SDK_NAME;
    }

    @Override
    public Object handleOption(int action, Object option) {
        if (debugModeOption == action) {
            helper.setLogEnable((Boolean) option);
        }
        return super.handleOption(action, option);
    }
}
