/*
 * Task that runs requests through a configured OkHttpClient. getRequest creates the builder the
 * caller fills in. execute checks connectivity, builds a GET or POST from the builder's method
 * code, enqueues it with a CallCallback and records the call by URL path. A client interceptor
 * lets the builder's Converters rewrite the outgoing request, inspect the response and retry after
 * socket timeouts. retryCount is shared with CallCallback, which resets it on every response.
 */
package app.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.account.AccountSdk;
import app.network.NetworkUtil;
import app.core.api.request.builder.Converter;
import app.core.api.request.builder.Listener2;
import app.core.api.request.builder.RequestBuilder;
import app.core.api.request.builder.Resolver;
import app.core.api.request.builder.Task;
import app.codec.StringDecoder;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求出现socket timeout exception时，会再重新请求一次。
 */

//实现对OkHttpClient的封装
public class OkHttpRequest extends ParsedRequest<RequestBody> {

    // 存储当前正在执行的请求列表.
    public static HashMap<String, WeakReference<Call>> activeCalls;
    // 用于在主线程回调的handler
    public Handler handler;
    // 上下文
    public Context context;
    // 超时重试计数
    public AtomicInteger retryCount = new AtomicInteger(0);
    // 执行具体的请求
    public OkHttpClient client;
    // 请求基类
    public BaseRequest<RequestBody> request;
    // 响应数据的默认编码
    public final Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 创建实例化对象时，实例化okhttp
     */
    public OkHttpRequest(Context context) {
        // Keeps the application context, which execute uses for the connectivity check.
        this.context = context.getApplicationContext();
        // Timeouts are 10 s to connect and 30 s per read or write; SafeDns turns any lookup
        // failure into UnknownHostException.
        client = new OkHttpClient.Builder()
                // 读取超时设置
                .readTimeout(30, TimeUnit.SECONDS)
                // 写入超时设置
                .writeTimeout(30, TimeUnit.SECONDS)
                // 连接超时设置
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dns(new SafeDns())
                /**
                 * 为所有请求添加拦截器，交给已登记的数据处理器处理请求与响应
                 */
                .addInterceptor(new Interceptor() {
                    // Reads the outer request field at call time, so the converters of the current
                    // builder apply; with no builder or no converters the call passes through
                    // untouched.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request1 = chain.request();
                        if (null == request || request.interceptors == null) {
                            return chain.proceed(request1);
                        }
                        try {
                            // 针对request数据进行处理
                            for (Converter interceptor : request.interceptors) {
                                // reverse may return a replacement Request; null keeps the current
                                // one, and each converter sees the result of the one before it.
                                Request t = (Request) interceptor.reverse(request1);
                                if (t != null) {
                                    request1 = t;
                                }
                            }
                            Response response = chain.proceed(request1);
                            // 针对返回数据统一处理
                            for (Converter interceptor : request.interceptors) {
                                // The return value of convert is ignored; for example,
                                // ResponseStringHandler only reads a copy of the body.
                                interceptor.convert(response);
                            }
                            // Clearing the list means each registered converter runs for one
                            // response only; a later request must register its converters again.
                            request.interceptors.clear();
                            return response;
                        } catch (SocketTimeoutException e) {
                            // getAndAdd returns the old count, so starting from 0 one retry runs
                            // and the count becomes 1. A second timeout ends the loop (count 2)
                            // and falls through to the final proceed. Until onResponse resets the
                            // count, a later timeout skips the loop.
                            while (retryCount.getAndAdd(1) < 1) {
                                try {
                                    Response response = chain.proceed(request1);
                                    // 针对返回数据统一处理
                                    for (Converter interceptor : request.interceptors) {
                                        interceptor.convert(response);
                                    }
                                    request.interceptors.clear();
                                    return response;
                                } catch (SocketTimeoutException e1) {
                                    e = e1;
                                } catch (Exception e2) {
                                    // Any other failure during the retry sends the request again
                                    // without running the converters.
                                    return chain.proceed(request1);
                                }
                            }
                        } catch (Exception e) {
                            // Failures other than a socket timeout, including ones thrown by
                            // converters, lead to a plain proceed whose response skips the
                            // converters.
                            return chain.proceed(request1);
                        }
                        // Reached only after the retry loop ends; an IOException from this attempt
                        // ends up in CallCallback.onFailure.
                        return chain.proceed(request1);
                    }
                })
                .build();
    }

    /**
     * Static accessor for the instance's default charset, used by CallCallback.
     */
    public static Charset getCharset(OkHttpRequest okHttpRequest) {
        return okHttpRequest.charset;
    }

    /**
     * 检查存储正在运行任务列表的集合，并保持单例性
     */
    public static void initActiveCalls() {
        // Lazily creates the shared map, testing for null again under the class lock.
        if (null == activeCalls) {
            synchronized (OkHttpRequest.class) {
                if (null == activeCalls) {
                    activeCalls = new HashMap<>();
                }
            }
        }
    }


    /**
     * 获取当前okhttp可以获取的request
     *
     * @return 新建的请求构建器
     */
    @Override
    public RequestBuilder<RequestBody> getRequest() {
        // Each call replaces the stored builder; execute and any pending CallCallback read
        // whichever builder is current.
        request = new OkHttpRequestBuilder(this);
        return request;
    }

    /**
     * 执行网络请求
     */
    @Override
    public void execute() throws ClassNotFoundException {
        // 统一对网络进行检测,网络异常的上传错误日志.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // 错误上报
            if (null != AccountSdk.getListener()) {
                // The offline path never reaches OkHttp, so it reports the same event id as
                // CallCallback, together with the URL.
                Bundle result = new Bundle();
                String url = request.url;
                result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
                result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                AccountSdk.getListener().onEvent(67244149, result);
            }
            // 针对response处理的拦截器
            if (null != request.interceptors) {
                // convert(null) lets converters such as ResponseStringHandler see the no-response
                // case, and a converter that throws does not stop the others.
                for (Converter interceptor : request.interceptors) {
                    try {
                        interceptor.convert(null);
                    } catch (Exception e) {
                    }
                }
                request.interceptors.clear();
            }
            // 网络不通的错误
            if (null != request.callback) {
                // Error -4114 marks no connectivity; on this path onStart is never called, only
                // onError and onFinish.
                request.callback.onError(-4114, StringDecoder.decode(new byte[]{}, new byte[]{}));
                request.callback.onFinish();
            }
            return;
        }

        Request.Builder builder = new Request.Builder().url(request.url);
        // 17 builds a POST with the stored body and 34 builds a GET; any other code keeps the
        // OkHttp builder's default, which is GET.
        switch (request.method) {//注意此处引用的是okhttp的Request,不是此包下的
            case 17:
                builder.post(request.body);
                break;
            case 34:
                builder.get();
                break;
        }
        if (null != request.callback) {
            // onStart fires on the caller's thread before the call is queued.
            request.callback.onStart();
        }
        Call call = client.newCall(builder.build());
        // enqueue returns at once; the response or failure is handled later by CallCallback.
        call.enqueue(new CallCallback(this));

        /*记录当前正在执行的请求*/
        initActiveCalls();
        // Calls are keyed by URL path only, so a second request to the same path replaces the
        // first entry; the weak reference lets a finished call be collected while it is still
        // listed.
        Uri uri = Uri.parse(request.url);
        if (uri.getPath() != null) {
            activeCalls.put(uri.getPath(), new WeakReference<>(call));
        }
    }


    // 实现RequestBuilder接口
    public static class OkHttpRequestBuilder extends BaseRequest {
        /**
         * The task is kept as requestFactory and handed back by build.
         */
        public OkHttpRequestBuilder(Task task) {
            super(task);
        }

        public OkHttpRequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }

        @Override
        public RequestBuilder setTitle(String url) {
            // Alias of setUrl.
            return setUrl(url);
        }

        @Override
        public RequestBuilder setConverter(Converter interceptor) {
            // A null converter is ignored; the list is created on first add and keeps insertion
            // order, which is the order the interceptor runs them in.
            if (null == interceptor) {
                return this;
            }
            if (null == this.interceptors) {
                this.interceptors = new ArrayList<>();
            }
            this.interceptors.add(interceptor);
            return this;
        }

        @Override
        public Task build() {
            // Returns the owning task, so a caller can chain setters and then call execute on it.
            return requestFactory;
        }

        public OkHttpRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public OkHttpRequestBuilder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        @Override
        public RequestBuilder setResolver(Resolver parser) {
            this.parser = parser;
            return this;
        }

        public OkHttpRequestBuilder setCallback(Listener2 callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public RequestBuilder setListener(Listener2 callback) {
            return setCallback(callback);
        }

        @Override
        public RequestBuilder setRequest(Object request) {
            // Casts to OkHttp's RequestBody; any other object fails with ClassCastException.
            return setBody((RequestBody) request);
        }

        @Override
        public RequestBuilder setRetryCount(int retryCount) {
            // Stores the argument in method, the code execute switches on (17 POST, 34 GET).
            return setMethod(retryCount);
        }
    }
}
