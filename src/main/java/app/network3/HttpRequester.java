/*
 * Builds and runs OkHttp requests through a shared singleton, with a request kind choosing both
 * the HTTP method and the body encoding. RequestTask holds one request; doRequest adds the
 * injected headers and then the task's own headers, sends a GET for kinds 4 and 5 or a POST whose
 * body is encoded per kind, and on a 2xx status reads and decodes the response body. Transport
 * exceptions become negative codes through setErrorCode. call() also notifies the callback
 * registered under the task's URL in the shared callbacks map, while sendRequest runs
 * synchronously and consults no callback.
 */
package app.network3;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RouteException;
import okhttp3.internal.http2.StreamResetException;

import so_p.oyslby.les.analytics.EventLoggerKt;
import app.codec.StringDecoder;
import app.http.HeaderInjector;
import common.runtime.core.SessionManager;
import common.util.io.stream.StreamCloser;

public class HttpRequester {

    // 请求体的媒体类型
    public static final MediaType MEDIA_TYPE;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // MEDIA_TYPE is resolved once at class load and is used as the content type of every POST
        // body built in doRequest.
        MEDIA_TYPE = MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // 回调接口
    public interface ResponseCallback {
        /**
         * Receives whatever call() produced, including a blank HttpResult (code -1, null body)
         * when doRequest threw.
         */
        void onResult(HttpResult result);
    }

    // Singleton instance
    public static HttpRequester instance;
    /**
     * Filled in by getInstance from SessionManager and handed to HeaderInjector on every request;
     * an instance built with the constructor directly keeps null until assigned.
     */
    public Context context;

    // Callbacks keyed by request URL
    public final HashMap<String, ResponseCallback> callbacks = new HashMap<>();

    public HttpRequester() {
        Executors.newFixedThreadPool(8);
    }

    /**
     * Creates the instance on first use under a class lock, checking again inside the lock so two
     * racing callers construct only one; context is set right after construction.
     */
    public static HttpRequester getInstance() {
        if (instance == null) {
            synchronized (HttpRequester.class) {
                if (instance == null) {
                    instance = new HttpRequester();
                    instance.context = SessionManager.getContext2();
                }
            }
        }
        return instance;
    }

    public static HashMap getCallbacks(HttpRequester requester) {
        return requester.callbacks;
    }

    public static Context getContext(HttpRequester requester) {
        return requester.context;
    }

    /**
     * Forwards to setErrorCode, so exceptions outside its list leave the result's code unchanged.
     */
    public static void notifyError(HttpRequester requester, HttpResult result, Exception e) {
        requester.setErrorCode(result, e);
    }

    // HTTP request result
    public static class HttpResult {
        public byte[] body;
        /**
         * -1 means no response and no mapped exception, -2 a response whose code was -1, -10 to
         * -17 a mapped transport exception, anything else the HTTP status.
         */
        public int code = -1;
    }

    // Request task
    public class RequestTask implements Callable<HttpResult> {

        public String url; // 接口地址
        public byte[] body; // 要发送的数据
        public int requestKind; // 请求种类：1、2 决定请求体与响应体的编码方式，4、5 为 GET 请求
        /**
         * Copied into a new ArrayMap so later changes to the caller's map do not reach this task;
         * a null map stays null and adds no headers.
         */
        public ArrayMap<String, String> headers;

        public RequestTask(String url, byte[] body, int requestKind, ArrayMap<String, String> headers) {
            this.url = url;
            this.body = body;
            this.requestKind = requestKind;
            if (headers != null) {
                this.headers = new ArrayMap<>(headers);
            }
        }

        /**
         * Runs doRequest on the calling thread, with no exception guard and no callback lookup.
         */
        public static HttpResult execute(RequestTask task) {
            return task.doRequest();
        }

        /**
         * Any exception from doRequest is replaced by a blank HttpResult; the callback is looked
         * up by exact URL, a null or empty url skips the lookup, and with no match the result is
         * only returned.
         */
        @Override
        public HttpResult call() {
            HttpResult httpResult;
            try {
                httpResult = doRequest();
            } catch (Exception ignored) {
                httpResult = new HttpResult();
            }
            ResponseCallback callback = null;
            if (!TextUtils.isEmpty(url)) {
                callback = callbacks.get(url);
            }
            if (callback != null) {
                callback.onResult(httpResult);
            }
            return httpResult;
        }

        /**
         * Kinds 1 and 2 pick dedicated StreamUtils readers; every other kind, including 0, 3, 4
         * and 5, falls to readAll. A null stream gives null.
         */
        public final byte[] readBody(InputStream inputStream) {
            if (inputStream == null) {
                return null;
            }
            int type = requestKind;
            switch (type) {
                case 0:
                default:
                    return StreamUtils.readAll(inputStream);
                case 1:
                    return StreamUtils.readInflated(inputStream);
                case 2:
                    return StreamUtils.readGzip(inputStream);
            }
        }

        /**
         * Returns 1 only for kinds 4 and 5, which doRequest treats as GET; every other value gives
         * 0 and a POST.
         */
        public final int getRequestKind() {
            switch (requestKind) {
                case 3:
                default:
                    return 0;
                case 4:
                case 5:
                    return 1;
            }
        }

        /**
         * Kind 1 deflates and then prefixes the 2-byte compressed length; kind 2 wraps with prefix
         * byte 5 and XOR key 94; other kinds send the bytes unchanged. A null body returns null.
         */
        public final byte[] encodeBody(byte[] bodyToEncode) {
            if (bodyToEncode == null) {
                return null;
            }

            Payload payload = new Payload(bodyToEncode);
            switch (requestKind) {
                case 3:
                default:
                    return payload.getData();
                case 1:
                    payload.deflate().withLengthPrefix();
                    return payload.getData();
                case 2:
                    payload.wrapWithChecksum(5, 94);
                    return payload.getData();
            }
        }

        public final void onResponse(Response response) {
        }

        public final HttpResult doRequest() {
            HttpResult httpResult = new HttpResult();
            OkHttpClient client = HttpClientHolder.getClient();
            Request.Builder requestBuilder = new Request.Builder();
            // Injected headers go first; addHeader appends rather than replaces, so a task header
            // with the same name is sent alongside the injected one.
            HeaderInjector.addHeaders(getContext(HttpRequester.this), requestBuilder);

            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    requestBuilder.addHeader(headers.keyAt(i), headers.valueAt(i));
                }
            }

            RequestBody requestBody;
            byte[] encoded;
            // GET requests carry no body, so the task's body field is ignored for kinds 4 and 5.
            if (getRequestKind() == 1) {
                requestBuilder.url(url);
            } else {
                encoded = encodeBody(body);
                requestBody = RequestBody.create(MEDIA_TYPE, encoded);
                requestBuilder.url(url).post(requestBody);
            }

            Request request = requestBuilder.build();
            Response response = null;
            try {
                // On failure the exception is mapped into httpResult and response stays null, so
                // the early return below yields only the error code.
                response = HttpClientHolder.execute3(client, request);
            } catch (Exception e) {
                notifyError(HttpRequester.this, httpResult, e);
                e.toString();
            }
            if (response == null) {
                return httpResult;
            } else {
                onResponse(response);

                int code = response.code();
                // The status code is passed to EventLoggerKt.logMessage before any body is read.
                EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + code, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A reported -1 is moved to -2 so it cannot be mistaken for the default "no
                // response" value.
                if (code == -1) {
                    httpResult.code = -2;
                } else {
                    httpResult.code = code;
                }
                boolean failed = false;
                // Only 2xx responses have their body read; other statuses return the code with a
                // null body.
                if (code < 200 || code >= 300) {
                    failed = true;
                }
                if (!failed) {
                    FilterInputStream stream = null;
                    try {
                        // 从响应对象中提取出返回体
                        ResponseBody body = response.body();
                        CountingInputStream wrapper = new CountingInputStream(body.byteStream());
                        // When HttpClientHolder.hasMatchingHeader reports true the stream is
                        // gunzipped first, and readBody then applies its own per-kind decoding on
                        // top.
                        if (HttpClientHolder.hasMatchingHeader(response)) {
                            stream = new GZIPInputStream(wrapper);
                        } else {
                            stream = wrapper;
                        }

                        byte[] data = readBody(stream);
                        httpResult.body = data;

                        int size = -1;
                        if (data != null) {
                            size = data.length;
                        }

                        response.close();
                    } catch (Exception e) {
                        // 读取失败时忽略，返回已有结果
                    } finally {
                        // Runs whether or not reading succeeded, so the stream is closed on every
                        // path through the 2xx branch.
                        StreamCloser.close(stream);
                    }
                } else {
                    response.close();
                }
            }
            return httpResult;
        }
    }

    /**
     * 统一的错误码映射
     */
    public final void setErrorCode(HttpResult result, Exception e) {
        // Each check stops at the first match; an exception matching none of these, such as a
        // plain IOException, leaves code at its prior value, -1 on a fresh result.
        if (e instanceof SocketTimeoutException) {
            result.code = -10;
        } else if (e instanceof UnknownHostException) {
            result.code = -11;
        } else if (e instanceof UnknownServiceException) {
            result.code = -12;
        } else if (e instanceof ProtocolException) {
            result.code = -13;
        } else if (e instanceof SocketException) {
            result.code = -14;
        } else if (e instanceof SSLException) {
            result.code = -15;
        } else if (e instanceof RouteException) {
            result.code = -16;
        } else if (e instanceof StreamResetException) {
            result.code = -17;
        }

    }

    /**
     * Runs synchronously on the caller's thread, and any registered callback is not invoked.
     */
    public HttpResult sendRequest(String url, byte[] body, int requestKind, ArrayMap<String, String> headers) {
        RequestTask task = new RequestTask(url, body, requestKind, headers);
        return RequestTask.execute(task);
    }
}
