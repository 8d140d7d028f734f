/*
 * Keeps the latest LoginState in a shared static reference and pushes each update to every
 * registered StateListener.
 */
package ys_.sa_r_.les.ss_brb_.state;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 使用观察者模式的全局状态管理类
 */
public final class LoginStateHolder {

    public static final LoginStateHolder INSTANCE = new LoginStateHolder();

    public static final AtomicReference<LoginState> state =
            new AtomicReference<>(LoginState.Idle.INSTANCE);

    public static final List<StateListener> listeners = new ArrayList<>();

    /**
     * 更新当前的登录状态，并通知所有注册的监听器。
     *
     * @param event 新的登录状态。
     */
    public final void updateState(LoginState event) {
        synchronized (state) {
            state.set(event);
        }
        // Listeners run synchronously on the updating thread, in list order, while the listeners
        // lock is held.
        synchronized (listeners) {
            for (StateListener listener : listeners) {
                listener.onStateChanged(event);
            }
        }
    }
}
