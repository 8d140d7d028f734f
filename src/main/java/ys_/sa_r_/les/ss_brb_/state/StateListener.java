package ys_.sa_r_.les.ss_brb_.state;

/**
 * {@link LoginStateHolder} 状态监听器接口。
 */
public interface StateListener {

    /**
     * 当前状态发生改变时回调的方法。<p>
     * 用于接收新的登录状态并执行对应逻辑。
     *
     * @param state 最新的登录状态对象。
     */
    void onStateChanged(LoginState state);
}
