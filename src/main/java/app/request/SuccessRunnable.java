/*
 * Main-thread task posted by CallCallback.onResponse that delivers lastBody, raw or through the
 * request's parser, to the listener. An ApiException from the parser becomes onError with its
 * code, and onFinish runs after either outcome. Nothing happens when no listener is set.
 */
package app.request;

/**
 * 在主线程回调请求结果。
 */
public class SuccessRunnable implements Runnable {

    public final CallCallback callback;

    public SuccessRunnable(CallCallback callback1) {
        this.callback = callback1;
    }

    @Override
    public void run() {
        // 回调接口
        if (null != callback.outer.request.callback) {
            try {
                if (null == callback.outer.request.parser) {
                    callback.outer.request.callback.onResult(callback.lastBody);
                } else {
                    callback.outer.request.callback.onResult(callback.outer.request.parser.resolve(false, callback.lastBody));
                }
            } catch (ApiException e) {
                callback.outer.request.callback.onError(e.getCode(), e.getMessage());
            }
            callback.outer.request.callback.onFinish();
        }
    }
}
