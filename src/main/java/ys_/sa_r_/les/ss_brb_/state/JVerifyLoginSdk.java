/*
 * Starts the JVerification SDK and reports its progress through LoginStateHolder. initSdk
 * publishes Loading and calls init; the init callback preLogin publishes a Failure with the init
 * code and message, then Success, and starts pre-login; the pre-login callback publishes Cancelled
 * with its own code and message.
 */
package ys_.sa_r_.les.ss_brb_.state;

import android.app.Application;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import app.codec.StringDecoder;
import app.core.SdkFacade;
import app.init.service.base.OnceInitializer;

/**
 * 极光（JVerification）SDK 初始化管理器，继承自 {@link OnceInitializer}。
 * <p>
 * 本类负责：
 * <ul>
 *     <li>调用 {@link JVerificationInterface#init}，初始化回调后触发预登录</li>
 *     <li>根据回调结果更新 {@link LoginStateHolder} 中的全局状态</li>
 * </ul>
 */
public final class JVerifyLoginSdk extends OnceInitializer {
    
    public static final JVerifyLoginSdk INSTANCE = new JVerifyLoginSdk();

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    
    /**
     * 初始化时启动极光 SDK。
     */
    @Override
    public void onInitialize(Application app) {
        initSdk();
    }

    /**
     * 关闭调试模式并初始化极光 SDK，初始化结果回调到 {@link #preLogin}。
     */
    public final void initSdk() {
        JVerificationInterface.setDebugMode(false);
        LoginStateHolder.INSTANCE.updateState(LoginState.Loading.INSTANCE);
        JVerificationInterface.init(SdkFacade.getContext2(), JVerifyLoginSdk::preLogin);
    }

    public static final void preLogin(int code, String msg) {
        LoginState.Failure event1 = new LoginState.Failure(code, msg);
        LoginStateHolder.INSTANCE.updateState(event1);
        // Success follows immediately whatever code init returned, so listeners see both states
        // back to back before pre-login starts.
        LoginStateHolder.INSTANCE.updateState(LoginState.Success.INSTANCE);
        // 5000 is passed as the pre-login timeout; the result arrives in onPreLoginResult.
        JVerificationInterface.preLogin(SdkFacade.getContext2(), 5000, JVerifyLoginSdk::onPreLoginResult);
    }

    public static final void onPreLoginResult(int code, String msg) {
        LoginStateHolder.INSTANCE.updateState(new LoginState.Cancelled(code, msg));
    }
}
