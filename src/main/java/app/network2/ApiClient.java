/*
 * Sends JSON POSTs to the app's backend and hands the reply back as text. One shared OkHttp client
 * holds the timeouts and the signing interceptor. post() resolves the address through
 * ServerAddress and wraps the single OkHttp call in a retrofit-style StringCall. StringCall reads
 * the reply body into a String and turns it into a retrofit success or error Response.
 */
package app.network2;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The JSON client of the app's backend: POSTs a JSON text to an address under the backend
 * ({@link ServerAddress}) through the signing interceptor and hands back the reply's text.
 */
public final class ApiClient {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final Companion Companion = new Companion();

    /**
     * Volatile, so that the unlocked read in getInstance sees a fully built client.
     */
    private static volatile ApiClient instance;

    private final Gson gson = new Gson();

    private final OkHttpClient client;

    /**
     * The interceptor is an application interceptor, so it signs each request once before it is
     * sent. Timeouts are 15 s to connect and 30 s each to read and write.
     */
    public ApiClient(SignedRequestInterceptor interceptor) {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }

    public static ApiClient getInstance() {
        ApiClient current = instance;
        if (current == null) {
            synchronized (ApiClient.class) {
                // Read again under the lock: two threads that both saw null at the first check
                // still end up with one client.
                current = instance;
                if (current == null) {
                    current = new ApiClient(SignedRequestInterceptor.getInstance());
                    instance = current;
                }
            }
        }
        return current;
    }

    public Gson getGson() {
        return gson;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** POST the JSON text to url (a path under the backend or a full address). */
    public Call<String> post(String url, String json) {
        Request request = new Request.Builder()
                .url(ServerAddress.resolve(url))
                .post(RequestBody.create(json == null ? "{}" : json, JSON))
                .build();
        return new StringCall(client, request);
    }

    public static final class Companion {
        private Companion() {
        }

        public ApiClient getInstance() {
            return ApiClient.getInstance();
        }
    }

    /** A retrofit-shaped call over one OkHttp request whose reply body is read as text. */
    static final class StringCall implements Call<String> {
        private final OkHttpClient client;
        private final Request request;
        /**
         * Made once, in the constructor. An OkHttp call can run only once, so clone() builds a new
         * StringCall with a fresh raw call rather than reusing this one.
         */
        private final okhttp3.Call raw;

        StringCall(OkHttpClient client, Request request) {
            this.client = client;
            this.request = request;
            this.raw = client.newCall(request);
        }

        static Response<String> toResponse(okhttp3.Response rawResponse) throws IOException {
            ResponseBody body = rawResponse.body();
            // string() reads the whole body and closes it, so the text must be taken before the
            // response is rebuilt.
            String text = body == null ? null : body.string();
            // The body is stripped because the original stream is already used up and must not be
            // read again through the retrofit Response.
            okhttp3.Response stripped = rawResponse.newBuilder().body(null).build();
            if (rawResponse.isSuccessful()) {
                return Response.success(text, stripped);
            }
            MediaType type = body == null ? null : body.contentType();
            // The error body is rebuilt from the text, so errorBody() can still be read; a missing
            // body becomes "" with no media type.
            return Response.error(ResponseBody.create(text == null ? "" : text, type), stripped);
        }

        @Override
        public Response<String> execute() throws IOException {
            try (okhttp3.Response rawResponse = raw.execute()) {
                return toResponse(rawResponse);
            }
        }

        @Override
        public void enqueue(final Callback<String> callback) {
            raw.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    callback.onFailure(StringCall.this, e);
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response rawResponse) {
                    Response<String> response;
                    // Closes the raw response whether toResponse returns or throws. A read failure
                    // goes to onFailure, and both callbacks run on OkHttp's callback thread.
                    try (okhttp3.Response closing = rawResponse) {
                        response = toResponse(closing);
                    } catch (IOException e) {
                        callback.onFailure(StringCall.this, e);
                        return;
                    }
                    callback.onResponse(StringCall.this, response);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return raw.isExecuted();
        }

        @Override
        public void cancel() {
            raw.cancel();
        }

        @Override
        public boolean isCanceled() {
            return raw.isCanceled();
        }

        @Override
        public Call<String> clone() {
            return new StringCall(client, request);
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Timeout timeout() {
            return raw.timeout();
        }
    }
}
