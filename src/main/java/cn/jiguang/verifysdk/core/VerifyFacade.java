/*
 * Static entry points of the verification SDK. Most calls forward to the VerifyImpl singleton; the
 * global timeout and the credentialed verify go to VerifyManager, and the UI settings go to
 * AuthUiManager. The static initializer runs before any of these calls. It registers with JCore
 * and installs factories into VerifyImpl, so VerifyImpl builds this package's implementations.
 * Listeners are wrapped in a ResultCallback tagged with the operation type. The convenience
 * variants fill in defaults, such as a 10000 timeout or a fresh LoginSettings.
 */
package cn.jiguang.verifysdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.AuthVerifier;
import cn.jiguang.verifysdk.callback.common.PreLoginCallback;
import cn.jiguang.verifysdk.engine.AuthManager;
import cn.jiguang.verifysdk.engine.BaseVerifier;
import cn.jiguang.verifysdk.engine.VerifyProvider;
import cn.jiguang.verifysdk.impl.JVerificationAction;
import cn.jiguang.verifysdk.impl.VerifyImpl;
import cn.jiguang.verifysdk.result.ResultCallback;
import cn.jiguang.verifysdk.verify.VerifyManager;

import app.codec.StringDecoder;

/**
 * JVerification 对外接口
 */

public class VerifyFacade {

    static {
        // Registers a single executor with JCore under a name produced by StringDecoder.
        JCoreInterface.putSingleExecutor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Registers JVerificationAction as the action class for the JVERIFICATION SDK type.
        JCoreInterface.initAction(SdkType.JVERIFICATION.name(), JVerificationAction.class);
        // setFactory is overloaded by factory type, so each call fills a separate slot. This
        // factory is the only one that passes its Context on, giving each LoginFlow the caller's
        // context.
        VerifyImpl.setFactory(new AuthManager.Factory() {
            @Override
            public AuthManager create(Context context) {
                return new LoginFlow(context);
            }
        });
        VerifyImpl.setFactory(new VerifyProvider.Factory() {
            @Override
            public VerifyProvider create(Context context) {
                // The Context is ignored, and each create call returns a new LoginController.
                return new LoginController();
            }
        });
        VerifyImpl.setFactory(new BaseVerifier.Factory() {
            @Override
            public BaseVerifier create(Context context) {
                return new CtVerifyFlow();
            }
        });

        // The AuthUiManager singleton is itself passed as a factory, so every create from that
        // slot is served by the same object.
        VerifyImpl.setFactory(AuthUiManager.getInstance());
        VerifyImpl.setFactory(new AuthVerifier.Factory() {
            @Override
            public AuthVerifier create() {
                // Unlike the other factories, this one returns a shared DefaultAuthVerifier
                // instance instead of a new object.
                return DefaultAuthVerifier.getInstance();
            }
        });
    }

    public static void setTimeout(long timeout) {
        // Sets the timeout on the VerifyManager singleton, so it applies to every later
        // VerifyManager request, not only the next one.
        VerifyManager.getInstance().setTimeout(timeout);
    }

    /**
     * SDK 初始化接口
     *
     * @param context context 对象
     */
    public static void init(Context context) {
        // The second argument is always null from this entry point.
        VerifyImpl.getInstance().init(context, null);
    }

    /**
     * 预取号
     *
     * @param context 设备上下文
     * @param timeout 预取号超时时间
     * @param listener 结果回调，可为 null
     */
    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        // With a null listener, callback stays null and the ResultCallback below still wraps that
        // null.
        PreLoginCallback callback = null;
        if (listener != null) {
            callback = new PreLoginCallback() {
                @Override
                public void onCallback(int result, String content, Object... objects) {
                    // Only result and content are forwarded; any extra objects from the callback
                    // are dropped.
                    listener.onResult(result, content);
                }
            };
        }
        VerifyImpl.getInstance().preLogin(context, timeout,
                new ResultCallback(callback, ResultCallback.Type.PRE_LOGIN));
    }

    /**
     * 获取登录token
     *
     * @param context
     * @param timeout
     * @param callback
     */
    public static void getToken(Context context, int timeout, RequestCallback<String> callback) {
        // The caller's callback is passed through directly, without a ResultCallback wrapper.
        VerifyImpl.getInstance().getToken(context, timeout, callback);
    }

    /**
     * @param context       Context
     * @param timeout       超时时间
     * @param verifyListener 结果回调
     */
    public static void verify(Context context, int timeout, final VerifyListener verifyListener) {
        VerifyImpl.getInstance().verify(context, timeout,
                new ResultCallback(verifyListener, ResultCallback.Type.VERIFY));
    }

    /**
     * 拉起授权页面
     *
     * @param context    Context
     * @param config     一键登录设置，为 null 时使用默认设置
     * @param listener 回调
     */
    public static void loginAuth(Context context, final LoginSettings config, final VerifyListener listener) {
        // A null config is replaced by a default LoginSettings and the method recurses once; the
        // new object is non-null, so the second call takes the else branch.
        if (config == null) {
            loginAuth(context, new LoginSettings(), listener);
        } else {
            // Tagged VERIFY, the same type verify uses, so both flows report through the same kind
            // of result.
            VerifyImpl.getInstance().loginAuth(context, config,
                    new ResultCallback(listener, ResultCallback.Type.VERIFY));
        }
    }

    /**
     * loginAuth 前预先获取 token
     */
    public static void requestToken(Context context, final RequestCallback<String> requestCallback) {
        VerifyImpl.getInstance().requestToken(context, requestCallback);
    }

    /**
     * 以 10 秒超时调用 verify
     *
     * @param loginListener    结果回调
     */
    public static void login(Context context, final VerifyListener loginListener) {
        // Uses a fixed timeout of 10000, the same value that loginWithSettings computes as 10 *
        // 1000.
        verify(context, 10000, loginListener);
    }

    /**
     * @param context Context
     */
    public static void requestWithParams(Context context, String appKey, String appSecret, String phone, RequestCallback<String> requestCallback) {
        // Goes straight to VerifyManager with explicit app credentials and phone, bypassing
        // VerifyImpl.
        VerifyManager.getInstance().verify(context, appKey, appSecret, phone, requestCallback);
    }

    /**
     * 拉起授权页面，不设置授权页事件监听
     *
     * @param context Context
     */
    public static void loginAuto(Context context, final boolean autoFinish, final VerifyListener listener) {
        // Passes null for the auth page event listener.
        loginWithSettings(context, autoFinish, listener, null);
    }

    /**
     * 以 10 秒超时拉起授权页面
     *
     * @param context Context
     * @param autoFinish 是否自动关闭授权页
     */
    public static void loginWithSettings(Context context, final boolean autoFinish, final VerifyListener listener,
                                         final AuthPageEventListener authPageEventListener) {
        LoginSettings loginSettings = new LoginSettings();
        loginSettings.setAutoFinish(autoFinish);
        loginSettings.setAuthPageEventListener(authPageEventListener);
        // 10 * 1000 = 10000, matching the timeout that login passes to verify.
        loginSettings.setTimeout(10 * 1000);
        loginAuth(context, loginSettings, listener);
    }

    /**
     * @param bundle Bundle
     */
    public static void handleBundle(Bundle bundle) {
    }

    /***********************************自定义UI部分******************************************/

    /**
     * 设置竖屏的 UI
     *
     * @param config JVerifyUIConfig
     */
    public static void setUiConfig(JVerifyUIConfig config) {
        AuthUiManager.getInstance().setUiConfig(config);
    }

    /**
     * 设置竖屏、横屏的 UI
     *
     * @param uiConfig JVerifyUIConfig
     * @param landUiconfig JVerifyUIConfig
     */
    public static void setUiConfigs(JVerifyUIConfig uiConfig, JVerifyUIConfig landUiconfig) {
        AuthUiManager.getInstance().setUiConfigs(uiConfig, landUiconfig);
    }

    /**
     * 自定义登录界面内部控件的文本
     *
     * @param names
     */
    @Deprecated
    public static void setCustomText(String names) {
        VerifyImpl.getInstance().setCustomText(names);
    }

    /**
     * 自定义登录界面内部控件的参数
     *
     * @param key   参数名
     * @param value 值
     * @param isActivity 是否为 activity 的属性
     */
    @Deprecated
    public static void setCustomParams(String key, String value, String isActivity) {
        VerifyImpl.getInstance().setCustomParams(key, value, isActivity);
    }

    /***********************************调试模式部分**************************************/

    /**
     * 设置 DebugMode
     *
     * @param isDebug
     */
    public static void setDebugMode(boolean isDebug) {
        // Debug mode is set on both JCore and VerifyImpl, so the two layers agree.
        JCoreInterface.setDebugMode(isDebug);
        VerifyImpl.setDebugMode(isDebug);
    }

    /**
     * @param needAnim 是否需要关闭时的动画
     */
    public static void dismissAuthPage(boolean needAnim, final RequestCallback<String> callback) {
        VerifyImpl.getInstance().dismissAuthPage(needAnim, callback);
    }

    /**
     * @return true 是初始化，false 是未初始化
     */
    public static boolean isInitialized() {
        return VerifyImpl.getInstance().isInitialized();
    }

    /**
     * 关闭授权页面
     *
     */
    public static void dismiss() {
        VerifyImpl.getInstance().dismiss();
    }

    /**
     * @param context
     * @param verifyListener
     */
    public static void loginAutoFinish(Context context, VerifyListener verifyListener) {
        // Chain: loginAuto(true) goes to loginWithSettings with no event listener and timeout
        // 10000, then to loginAuth.
        loginAuto(context, true, verifyListener);
    }

    public static void setLogTag(String tag) {
    }

    public static void setGatewayEnabled(boolean enabled) {
        VerifyImpl.getInstance().setGatewayEnabled(enabled);
    }

    public static boolean isSupported(Context ctx) {
        Message message = new Message();
        // The Message is only a holder for details that are then discarded; the second argument is
        // always true here.
        int val = VerifyImpl.getInstance().checkAvailable(ctx, true, message);
        // Only a return code of 0 counts as supported; any other value returns false.
        return val == 0;
    }

    public static void dismissAuthPage() {
        // Same as dismissAuthPage(true, null): with the closing animation and no callback.
        VerifyImpl.getInstance().dismissAuthPage(true, null);
    }

    public static void setNetworkEnabled(boolean enabled) {
        VerifyImpl.getInstance().setNetworkEnabled(enabled);
    }
}
