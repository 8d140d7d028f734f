/*
 * Lazily creates a single OkHttpClient shared through static fields. Its dispatcher allows at most
 * three concurrent calls, and its connect timeout comes from a cached setting. Both lazy checks
 * are plain null tests, so the first getClient call fixes the timeout and the dispatcher for as
 * long as the client is kept.
 */
package app.network3;

import java.io.IOException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.cache.bridge.CacheFacade;
import app.codec.StringDecoder;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * 线程不安全，需要在外部做线程互斥保证，否则会有并发调用的问题<br>
 * 类用于保存OkHttpClient实例
 */
public class HttpClientHolder {
    public static OkHttpClient client;
    public static Dispatcher dispatcher;
    public static final String timeoutKey = StringDecoder.decode(new byte[]{},
            new byte[]{});


    public static OkHttpClient getClient() {
        // The client is built only once, so a cached timeout that changes later does not affect
        // the existing client.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .dispatcher(getDispatcher())
                    .connectTimeout(getConnectTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    /**
     * Runs the call synchronously and blocks the calling thread; the caller receives the Response
     * and is responsible for closing it.
     */
    public static Response execute3(OkHttpClient httpClient, Request request) throws IOException {
        Call call = httpClient.newCall(request);
        return call.execute();
    }

    public static int getConnectTimeout() {
        // Reads the cached setting with 15 as the default; a cached 30 stays 30, while a cached 5
        // becomes 15.
        int result = CacheFacade.getInt(timeoutKey, 15);
        //配置的值小于10秒时使用默认的15秒
        if (result < 10) {
            result = 15;
        }
        return result;
    }

    public static boolean hasMatchingHeader(Response response) {
        String header = response.header(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing header gives false; otherwise the value is compared with a decoded string,
        // ignoring case.
        return header != null && StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(header);
    }

    public static Dispatcher getDispatcher() {
        if (dispatcher == null) {
            // The pool has no core threads and at most three, and idle threads exit after 10
            // seconds. SynchronousQueue hands each task straight to a thread, which is why the
            // dispatcher limits below stay at three.
            dispatcher = new Dispatcher(
                    new ThreadPoolExecutor(
                            0, 3, 10, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            Util.threadFactory(StringDecoder.decode(new byte[]{}, new byte[]{}), false)));
        }
        //限制并发数
        dispatcher.setMaxRequests(3);
        //限制同一个host的并发数
        dispatcher.setMaxRequestsPerHost(3);
        return dispatcher;
    }
}
