/*
 * Main-thread task posted by CallCallback.onFailure that reports the stored IOException as error
 * -4113 and then calls onFinish; it does neither when no listener is set.
 */
package app.request;

import java.io.IOException;

/**
 * 在主线程回调请求失败。
 */
public class FailureRunnable implements Runnable {

    public final CallCallback callback;
    public final IOException exception;

    public FailureRunnable(CallCallback callback, IOException e) {
        this.callback = callback;
        this.exception = e;
    }

    @Override
    public void run() {
        // 回调接口
        if (null != callback.outer.request.callback) {
            callback.outer.request.callback.onError(-4113, exception.getMessage());
            callback.outer.request.callback.onFinish();
        }
    }
}
