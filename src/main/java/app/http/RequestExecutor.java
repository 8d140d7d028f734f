/*
 * Builds and runs HTTP requests described by a RemoteCall, and parses successful bodies with a
 * ResponseParser into ApiResponse values. Two static base OkHttpClients are built lazily, the type
 * string chooses one, and each instance derives its own client from it. The derived client adds
 * the request as an interceptor and a metrics event listener, and adds SafeDns when a time
 * condition holds. execute2 runs synchronously and returns an ApiResponse, while enqueue2 hands
 * the work to RetryCallback, which enqueues it and reports through a ResponseCallback. Both paths
 * call prepare and then buildRequest, and check the canceled flag between steps so that
 * cancellation surfaces as CancelledException.
 */
package app.http;

import android.content.Context;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.core.SdkFacade;
import app.network.NetworkUtil;
import device.UserAgent;
import app.http.parser.ResponseParser;
import net.RemoteCall;
import app.codec.StringDecoder;
import net.renvivex.CacheUtils;
import net.renvivex.HostAddressCache;
import net.metrics.MetricsEventListenerFactory;
import net.metrics.MetricsRegistry;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class RequestExecutor<T> {

    /**
     * Shared base clients, built once on first use by a constructor and afterwards only copied
     * with newBuilder, so every derived client shares their dispatcher and connection pool.
     */
    public static OkHttpClient defaultClient;
    public static OkHttpClient legacyClient;
    public final Context context;
    public ResponseParser<T> parser;
    public boolean retryOnFailure;
    public OkHttpClient client;
    public RemoteCall req;
    public RetryCallback activeCall;
    public MetricsListener listener;
    /**
     * When true, the next throwIfCanceled checkpoint aborts with CancelledException.
     */
    public boolean canceled;

    public static OkHttpClient buildDefaultClient(final RemoteCall request,
                                                  final ClientCustomizer clientCustomizer) {
        // newBuilder keeps the base client's settings; the RemoteCall itself is registered as an
        // interceptor on top of any the base client already has.
        OkHttpClient.Builder builder = defaultClient.newBuilder()
            .addInterceptor(request)
            .eventListenerFactory(new MetricsEventListenerFactory(true));
        // SafeDns is installed only when the current time minus SdkFacade.getUptime() exceeds
        // 20000 ms; otherwise the base client's DNS stays in place.
        if (System.currentTimeMillis() - SdkFacade.getUptime() > 20000) {
            builder.dns(new SafeDns());
        }
        if (clientCustomizer!= null) {
            // The customizer runs after every other setting, so its changes take precedence, for
            // example over the DNS chosen above.
            clientCustomizer.customize(builder);
        }
        return builder.build();
    }

    public static OkHttpClient buildLegacyClient(final RemoteCall request,
                                                 final ClientCustomizer clientCustomizer) {
        // Same derivation as buildDefaultClient, but starting from legacyClient.
        OkHttpClient.Builder builder = legacyClient.newBuilder()
            .addInterceptor(request)
            .eventListenerFactory(new MetricsEventListenerFactory(true));
        if (System.currentTimeMillis() - SdkFacade.getUptime() > 20000) {
            builder.dns(new SafeDns());
        }
        if (clientCustomizer != null){
            clientCustomizer.customize(builder);
        }
        return builder.build();
    }

    public RequestExecutor(final Context context, final RemoteCall request, final ResponseParser<T> parser) {
        this(context, request, parser, false, null);
    }

    public RequestExecutor(final Context context, final RemoteCall request,
                           final ResponseParser<T> parser,
                           final boolean retryOnFailure,
                           final ClientCustomizer clientCustomizer) {
        this(context, request, parser, retryOnFailure, clientCustomizer, "");
    }

    public RequestExecutor(final Context context,final RemoteCall request,
                           final ResponseParser<T> parser,
                           final boolean retryOnFailure,
                           final ClientCustomizer clientCustomizer,
                           final String type) {

        this.context = context;
        this.retryOnFailure = retryOnFailure;
        this.parser = parser;
        req = request;
        // The parser and the request are linked to this executor before any client is built, so
        // both are ready when a call starts.
        parser.setRequest(request);
        request.bind(this);
        // The type string selects which shared base client backs this instance; the five-argument
        // constructor passes an empty string.
        if (StringDecoder.decode(new byte[0], new byte[0]).equals(type)) {
            if (RequestExecutor.defaultClient == null) {
                // The pool has no core threads and at most 20 threads, and idle threads end after
                // 10 s; a SynchronousQueue holds no tasks, so each call needs a free or a new
                // thread.
                final Dispatcher d = new Dispatcher(new ThreadPoolExecutor(0, 20, 10L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), Util.threadFactory(
                    StringDecoder.decode(new byte[0], new byte[0]), false)));
                // The dispatcher allows 64 calls in flight overall and 16 per host; further calls
                // wait in its ready queue.
                d.setMaxRequests(64);
                d.setMaxRequestsPerHost(16);
                // Connect, read and write timeouts are all 60 s, and the pool keeps at most one
                // idle connection for one second, so connections are rarely reused between calls.
                final OkHttpClient.Builder builder = new OkHttpClient.Builder().followRedirects(true)
                    .dispatcher(d).connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(1, 1L, TimeUnit.SECONDS))
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(final String hostname, final SSLSession session) {
                            // Delegates to the platform's default HttpsURLConnection hostname
                            // verifier.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }).retryOnConnectionFailure(true);
                // If building with the default connection specs throws AssertionError, the client
                // is rebuilt allowing only CLEARTEXT, which permits plain http URLs only.
                try {
                    RequestExecutor.defaultClient = builder.build();
                } catch (AssertionError e) {
                    builder.connectionSpecs(Collections
                        .unmodifiableList(Collections.singletonList(ConnectionSpec.CLEARTEXT)));
                    RequestExecutor.defaultClient = builder.build();
                }
            }
            client = RequestExecutor.buildDefaultClient(request, clientCustomizer);
            // Clears the SSL session cache of the new client's socket factory under the same time
            // condition used for SafeDns.
            if (System.currentTimeMillis() - SdkFacade.getUptime() > 20000){
                CacheUtils.clearSslSessionCache(client.sslSocketFactory());
            }
        } else {
            if (RequestExecutor.legacyClient == null) {
                // Same settings as the default branch, but stored in legacyClient.
                final Dispatcher d2 = new Dispatcher(new ThreadPoolExecutor(0, 20, 10L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    Util.threadFactory(
                        StringDecoder.decode(new byte[0], new byte[0]), false)));
                d2.setMaxRequests(64);
                d2.setMaxRequestsPerHost(16);
                final OkHttpClient.Builder builder2 = new OkHttpClient.Builder().followRedirects(true)
                    .dispatcher(d2).connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(1, 1L, TimeUnit.SECONDS))
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(final String hostname, final SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }).retryOnConnectionFailure(true);
                try {
                    RequestExecutor.legacyClient = builder2.build();
                } catch (AssertionError e2) {
                    builder2.connectionSpecs(Collections
                        .unmodifiableList(Collections.singletonList(ConnectionSpec.CLEARTEXT)));
                    RequestExecutor.legacyClient = builder2.build();
                }
            }
            client = RequestExecutor.buildLegacyClient(request, clientCustomizer);
            if (System.currentTimeMillis() - SdkFacade.getUptime() > 20000){
                CacheUtils.clearSslSessionCache(client.sslSocketFactory());
            }
        }
    }

    public static boolean isErrorCode(final int code) {
        // Any status below 400, including 3xx, goes on to the parser.
        return code >= 400;
    }

    public final void onResponseReceived(final Response response) {
    }

    public ApiResponse<T> parseResponse(final ResponseCallback<T> callback,
                                        final Response response) throws IOException {
        // Cancellation is checked again before the status check and before parsing, so a cancel
        // between steps aborts with CancelledException before any callback runs.
        this.throwIfCanceled();
        final ResponseBody body = response.body();
        if (body != null) {
            final long length = body.contentLength();
        }
        this.throwIfCanceled();
        final int code = response.code();
        ApiResponse<T> response2;
        if (RequestExecutor.isErrorCode(code)) {
            // An error status gives result code -2 with the status as httpCode, and the body is
            // never parsed.
            response2 = new ApiResponse<T>(-2, code);
            if (callback != null) {
                // The message is a decoded prefix followed by the numeric status.
                callback.onError(new HttpErrorException(StringDecoder.decode(new byte[0],
                    new byte[0]) + code));
            }
        } else {
            this.throwIfCanceled();
            response2 = parser.parse(response);
            if (response2 != null) {
                // A null result from the parser is returned as it is and passed to onSuccess as
                // null.
                response2.httpCode = code;
            }
            if (callback != null) {
                callback.onSuccess(response2);
            }
        }
        return response2;
    }

    public void enqueue2(ResponseCallback<T> callback) {
        // Each call replaces activeCall with a fresh RetryCallback whose retry count starts at 0.
        this.activeCall = new RetryCallback(context, req, listener, client, callback, retryOnFailure);
        this.activeCall.start();
    }

    public MetricsListener getListener() {
        return listener;
    }

    public static void registerMetrics(MetricsConsumer listener) {
        // Registers with the global MetricsRegistry, not with this instance.
        MetricsRegistry.register(listener);
    }

    @WorkerThread
    public ApiResponse<T> execute2() {
        ApiResponse<T> response = null;
        boolean retry = retryOnFailure;
        Response response2 = null;
        try {
            this.throwIfCanceled();
            req.prepare();
            final Request r = this.buildRequest(req);
            this.throwIfCanceled();
            // A blocking call, hence @WorkerThread.
            response2 = client.newCall(r).execute();
            if (response2 != null){
                int code = response2.code();
                // Error statuses return -2 here before parseResponse runs, so its own error branch
                // is not reached on this path.
                if (isErrorCode(code)) {
                    return new ApiResponse<T>(-2, code);
                }
            }
            this.throwIfCanceled();
            response = parseResponse(null, response2);
        } catch (Exception e) {
            // Any exception, CancelledException included, becomes result code -1, with the status
            // if a response arrived and 0 otherwise.
            response = new ApiResponse<T>(-1, response2 == null ? 0 : response2.code(), e);
        }
        if (response.resultCode == -1 && retry){

        }
        return response;
    }

    public final void throwIfCanceled() throws IOException {
        if (this.canceled) {
            throw new CancelledException();
        }
    }

    public Context getContext() {
        return context;
    }

    public final Request buildRequest(final RemoteCall request)
        throws IOException {
        final HttpUrl url = request.url();
        String v = UserAgent.buildUserAgent(getContext());
        // The header value starts from UserAgent.buildUserAgent; a non-null suffix is appended
        // after a decoded separator.
        String s = request.suffix();
        if (s != null) {
            v = v + StringDecoder.decode(new byte[0], new byte[0]) + s;
        }

        // FORCE_NETWORK makes the request skip any HTTP cache.
        final Request.Builder builder = new Request.Builder().url(url)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .removeHeader(StringDecoder.decode(new byte[0], new byte[0]))
            .addHeader(StringDecoder.decode(new byte[0], new byte[0]),
                v);

        // The RemoteCall shapes the builder in a fixed order: configure, validate, decorate with
        // the context, then finish. An exception from any of these hooks propagates to execute2 or
        // start, which turn it into a failure.
        request.configure(builder);
        request.validate();
        request.decorate(this.context, builder);
        request.finish();
        return builder.build();
    }

    public class RetryCallback implements Callback {

        public Call call;
        public ResponseCallback<T> callback;
        /**
         * Starts at 0 and grows by one for each retry.
         */
        public int retryCount;
        public boolean retryable;
        public OkHttpClient client;
        public Context context;
        public RemoteCall request;
        public MetricsListener listener;

        public RetryCallback(Context context, RemoteCall request, MetricsListener listener,
                             OkHttpClient client, ResponseCallback<T> callback,
                             boolean retryable) {
            this.callback = callback;
            this.client = client;
            this.retryable = retryable;
            this.context = context;
            this.request = request;
            this.listener = listener;
        }

        public void start() {
            try {
                // Any exception while preparing or building the request, cancellation included, is
                // wrapped in a plain IOException and routed to onFailure with a null Call.
                RequestExecutor.this.throwIfCanceled();
                RequestExecutor.this.req.prepare();
                final Request r = RequestExecutor.this.buildRequest(this.request);
                final RequestBody body = r.body();
                if (body != null) {
                    final long length = body.contentLength();
                }
                RequestExecutor.this.throwIfCanceled();
                this.call = this.client.newCall(r);
                this.call.enqueue(this);
            } catch (Exception e) {
                onFailure(null, new IOException(e));
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A retry needs retryable set, the count check to pass, a network to be available and
            // a cause that is not a CancelledException; otherwise the error goes to the callback.
            if (this.retryable && this.retryCount < 0 &&
                    NetworkUtil.isNetworkAvailable(this.context) &&
                    !(e instanceof CancelledException)) {
                ++this.retryCount;
                if (this.listener != null) {
                    this.listener.onComplete();
                }
                // A retry rebuilds the request from the start through start, including prepare.
                this.start();
            } else {
                final ResponseCallback<T> callback = this.callback;
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            RequestExecutor.this.onResponseReceived(response);
            try {
                // A CancelledException is routed to onFailure so the callback learns of it through
                // onError; any other IOException is rethrown to OkHttp's dispatcher.
                RequestExecutor.this.parseResponse(this.callback, response);
            } catch (IOException e) {
                if (e instanceof CancelledException) {
                    this.onFailure(call, e);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Resolves a host through the system DNS first and filters the result through
     * HostAddressCache.pickAddresses.
     */
    public static class SafeDns implements Dns {

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                final List<InetAddress> lookup = SYSTEM.lookup(hostname);
                return HostAddressCache.pickAddresses(hostname, hostname, lookup);
            } catch (UnknownHostException e) {
                // Falls back to cached addresses after a failed lookup, and rethrows the original
                // error when the cache has none.
                final List<InetAddress> addresses = HostAddressCache.getCachedAddresses(hostname);
                if (addresses == null || addresses.isEmpty()) {
                    throw e;
                }
                return addresses;
            }
        }
    }
}
