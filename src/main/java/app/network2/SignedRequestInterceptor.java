package app.network2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.attribution.util.AppUtils;
import app.sdk.SdkFacade;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Signs every request to the app's backend and keeps the session with it.
 * Each request gets a time stamp, a nonce, the session token (when there is one) and a signature:
 * the hex SHA-256 of "timestamp\nnonce\ntoken\nbody". Replies whose code says the session ended
 * make it sign in again ({@link #refreshLogin()}).
 */
public final class SignedRequestInterceptor implements Interceptor {
    public static final String HEADER_TIMESTAMP = "X-Timestamp";
    public static final String HEADER_NONCE = "X-Nonce";
    public static final String HEADER_SIGN = "X-Sign";
    public static final String HEADER_TOKEN = "Authorization";

    /** The backend's code for an ended session (the same code the order API reports, see network3.ApiClient). */
    public static final int CODE_SESSION_ENDED = 44007;
    public static final int CODE_UNAUTHORIZED = 401;

    public static final String LOGIN_PATH = "account/login";

    private static final String PREFS = "signed_request";
    private static final String KEY_DEVICE_ID = "device_id";

    public static final Companion Companion = new Companion();

    private static final SignedRequestInterceptor INSTANCE = new SignedRequestInterceptor();

    private final Gson gson = new Gson();
    private final ExecutorService background = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "signed-request-login");
        thread.setDaemon(true);
        return thread;
    });

    private volatile boolean signing;
    private volatile String sessionToken = "";
    private volatile String deviceId;

    private SignedRequestInterceptor() {
    }

    public static SignedRequestInterceptor getInstance() {
        return INSTANCE;
    }

    public static SignedRequestInterceptor current() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    /** The user agreed to the privacy terms: from now on requests carry the device's id and are signed. */
    public boolean shouldSign() {
        signing = true;
        return signing;
    }

    public boolean isSigning() {
        return signing;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String token) {
        sessionToken = token == null ? "" : token;
    }

    /** The full address of a backend path (a full address stays as it is). */
    public String buildUrl(String path) {
        return ServerAddress.resolve(path);
    }

    /** The address of the app's channel on the backend (the chat stream is reached under it). */
    public String getAppChannel() {
        return ServerAddress.baseUrl();
    }

    /** POST a JSON text to a backend path, signed. */
    public Call<String> requestResult(String path, String json) {
        return ApiClient.getInstance().post(path, json);
    }

    /** What the backend is told about this device and app in each request body. */
    public JSONObject buildDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("platform", "android");
            info.put("os", String.valueOf(Build.VERSION.RELEASE));
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("brand", String.valueOf(Build.BRAND));
            info.put("model", String.valueOf(Build.MODEL));
            Context context = context();
            if (context != null) {
                info.put("package", context.getPackageName());
                try {
                    PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    info.put("versionName", String.valueOf(pkg.versionName));
                    info.put("versionCode", pkg.versionCode);
                } catch (Exception ignored) {
                    // no package information: leave the version out
                }
            }
            info.put("deviceId", getDeviceId());
            info.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    /** A random id kept for this installation, once the user agreed; "" before. */
    public String getDeviceId() {
        if (!signing) {
            return "";
        }
        String id = deviceId;
        if (id != null) {
            return id;
        }
        synchronized (this) {
            if (deviceId != null) {
                return deviceId;
            }
            Context context = context();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                id = prefs.getString(KEY_DEVICE_ID, null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    prefs.edit().putString(KEY_DEVICE_ID, id).apply();
                }
            } else {
                id = UUID.randomUUID().toString();
            }
            deviceId = id;
            return id;
        }
    }

    public boolean isRetryCode(int code) {
        return code == CODE_SESSION_ENDED || code == CODE_UNAUTHORIZED;
    }

    /** A reply's code: an ended session signs in again, in the background. */
    public void handleErrorCode(int code) {
        if (isRetryCode(code)) {
            sessionToken = "";
            background.execute(this::refreshLogin);
        }
    }

    /**
     * Signs in again (blocking; call it off the main thread): sends the account's signed payload and this
     * device's information to the backend and keeps the session token it answers with.
     * Returns whether a token came back.
     */
    public boolean refreshLogin() {
        try {
            JSONObject body = new JSONObject();
            body.put("device", buildDeviceInfo());
            String account = null;
            try {
                account = SdkFacade.INSTANCE.lookup("");
            } catch (Throwable ignored) {
                // no account module yet: sign in as this device only
            }
            body.put("account", account == null ? "" : account);
            retrofit2.Response<String> response = requestResult(LOGIN_PATH, body.toString()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            JSONObject reply = new JSONObject(response.body());
            if (reply.optInt("code", -1) != 0) {
                return false;
            }
            JSONObject data = reply.optJSONObject("data");
            String token = data == null ? "" : data.optString("token", "");
            sessionToken = token;
            return !token.isEmpty();
        } catch (IOException | JSONException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String token = sessionToken;
        Request.Builder builder = request.newBuilder()
                .header(HEADER_TIMESTAMP, timestamp)
                .header(HEADER_NONCE, nonce)
                .header(HEADER_SIGN, sign(timestamp, nonce, token, bodyText(request.body())));
        if (!token.isEmpty()) {
            builder.header(HEADER_TOKEN, token);
        }
        return chain.proceed(builder.build());
    }

    /** The signature of one request: hex SHA-256 of "timestamp\nnonce\ntoken\nbody". */
    public static String sign(String timestamp, String nonce, String token, String body) {
        String text = timestamp + "\n" + nonce + "\n" + (token == null ? "" : token) + "\n" + (body == null ? "" : body);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bodyText(RequestBody body) throws IOException {
        if (body == null || body.isOneShot() || body.contentLength() > 1024 * 1024 || body.contentLength() < 0) {
            return "";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    private static Context context() {
        try {
            Application application = AppUtils.getApplication();
            return application;
        } catch (Throwable e) {
            return null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public SignedRequestInterceptor getInstance() {
            return INSTANCE;
        }

        public SignedRequestInterceptor current() {
            return INSTANCE;
        }
    }
}
