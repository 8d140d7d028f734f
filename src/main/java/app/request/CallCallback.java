/*
 * OkHttp callback that turns a finished call into Listener2 calls on the main thread and reports
 * each outcome as event 67244149. Failures map to onError(-4113). A response is decoded into
 * lastBody and then, directly or through SuccessRunnable, optionally resolved by the request's
 * parser. It reads outer.request when the callback fires, so it sees whichever builder
 * OkHttpRequest holds at that moment.
 */
package app.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.Charset;

import app.account.AccountSdk;
import app.codec.StringDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CallCallback implements Callback {

    // 最后一次请求返回的数据
    public String lastBody;
    /**
     * Owning request, which supplies the builder, the shared main-thread handler, the retry
     * counter and the default charset.
     */
    public final OkHttpRequest outer;

    public CallCallback(OkHttpRequest okHttpRequest) {
        outer = okHttpRequest;
        lastBody = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp delivers enqueued callbacks on its own worker threads, so the direct branch runs
        // only when this is already the main thread; both branches call onError and then onFinish.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // 回调接口
            if (null != outer.request.callback) {
                outer.request.callback.onError(-4113, e.getMessage());
                outer.request.callback.onFinish();
            }
        } else {
            if (null == outer.handler) {
                // The handler is created lazily and kept on the OkHttpRequest, so later callbacks
                // reuse it.
                outer.handler = new Handler(Looper.getMainLooper());
            }
            outer.handler.post(new FailureRunnable(this, e));
        }

        // 错误上报
        if (null != AccountSdk.getListener()) {
            Bundle result = new Bundle();
            String url = outer.request.url;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
            String msg = e.getMessage();
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
            AccountSdk.getListener().onEvent(67244149, result);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // 重置超时重试计数
        outer.retryCount.set(0);
        ResponseBody responseBody = response.body();
        MediaType contentType = responseBody.contentType();
        // 默认使用预设编码，返回的contentType带charset时以其为准
        Charset responseCharset = OkHttpRequest.getCharset(outer);
        if (null != contentType) {
            try {
                // charset(default) keeps the default when the header has no charset parameter; for
                // example, text/html; charset=GBK decodes as GBK. Any exception leaves the default
                // in place.
                responseCharset = contentType.charset(OkHttpRequest.getCharset(outer));
            } catch (Exception ignored) {
            }
        }
        // 按照返回的协议编码转化数据
        try {
            // Reads the whole body; ResponseStringHandler read only a buffer clone earlier, so the
            // bytes are still here.
            this.lastBody = new String(responseBody.bytes(), responseCharset.name());
        } catch (Exception e) {
            outer.request.callback.onError(-4113, e.getMessage());
            outer.request.callback.onFinish();
            return;
        }
        // 在主线程更新数据
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // 回调接口
            if (null != outer.request.callback) {
                try {
                    // Without a parser the raw text is delivered; with one, resolve may throw
                    // ApiException, which becomes onError with its code. onFinish follows either
                    // outcome.
                    if (null == outer.request.parser) {
                        outer.request.callback.onResult(lastBody);
                    } else {
                        outer.request.callback.onResult(outer.request.parser.resolve(false, lastBody));
                    }
                } catch (ApiException e) {
                    outer.request.callback.onError(e.getCode(), e.getMessage());
                }
                outer.request.callback.onFinish();
            }
        } else {
            if (null == outer.handler) {
                outer.handler = new Handler(Looper.getMainLooper());
            }
            // SuccessRunnable repeats the branch above on the main thread using lastBody.
            outer.handler.post(new SuccessRunnable(this));
        }

        // 上报请求结果
        if (null != AccountSdk.getListener()) {
            Bundle result = new Bundle();
            String url = outer.request.url;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            AccountSdk.getListener().onEvent(67244149, result);
        }
    }
}
