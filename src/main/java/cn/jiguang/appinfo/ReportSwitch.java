/*
 * Keeps a process-wide on/off switch with an expiry time, loaded from a SharedPreferences cache
 * and refreshed from a server. isEnabled calls init lazily on first use with the application
 * context. init proceeds only when an app key is present, loads the cached flag and expiry through
 * loadCache, and schedules a FlagRequest if the expiry has passed. FlagRequest posts the app key,
 * a stored long value and a fresh UUID as JSON, and passes a reply that echoes the UUID to
 * handleResponse. parseResponse turns that reply into a flag and a clamped expiry, saves them with
 * saveCache and applies them through setEnabled, which sends event 81 when the flag changes.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.JConstants;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.notify.ByteCodec;
import cn.jiguang.log2.Logger;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.threadpool.NamedRunnable;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.http.HttpResponse;
import cn.jiguang.http.HttpUtils;

public class ReportSwitch {
    /**
     * Returned by getCacheKey and passed by FlagRequest as the first argument of
     * HttpUtils.request; when it is empty, the request is abandoned with -1.
     */
    public static final String cacheKey = ByteCodec.decode(new byte[]{});
    /**
     * Current switch value, false unless a cache load or a server reply has set it; writers put in
     * a new AtomicBoolean rather than calling set.
     */
    public static AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Epoch milliseconds after which init treats the flag as stale; with no cached value and no
     * earlier reply it stays 0, so init schedules a request.
     */
    public static long expireTime = 0L;
    /**
     * Null until init gets past its app-key check; isEnabled uses null to decide whether to try
     * init.
     */
    public static Boolean initialized = null;

    /**
     * Called by FlagRequest only for a reply whose id matched; it hands the reply to
     * parseResponse.
     */
    public static void handleResponse(Context context, JSONObject jSONObject) {
        parseResponse(context, jSONObject);
    }

    /**
     * expireTime is overwritten on every call, but event 81, with a Bundle holding the new value,
     * is sent only when the value differs from the current one, so repeated identical replies send
     * nothing.
     */
    public static void setEnabled(Context context, boolean isEnabled, long expireAt) {
        expireTime = expireAt;
        if (enabled.get() != isEnabled) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isEnabled);
            // When switching off, the field changes before the event is sent, so code reacting to
            // it already reads false; when switching on, it changes only after the event.
            if (!isEnabled) {
                enabled = new AtomicBoolean(isEnabled);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isEnabled);
            JCoreManager.onEvent(context, "", 81, null, bundle);
        }
        // A true value is logged at error level on every call, whether or not it changed.
        if (isEnabled) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // This assignment covers both directions, so the field always ends equal to isEnabled.
        enabled = new AtomicBoolean(isEnabled);
        Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isEnabled + StringDecoder.decode(new byte[]{}, new byte[]{}) + expireTime);
    }

    /**
     * While initialized is null and JConstants supplies an app context, the result of init is
     * returned; otherwise the current flag is returned.
     */
    public static boolean isEnabled() {
        if (initialized == null) {
            Context appContext = JConstants.getAppContext(null);
            if (appContext != null) {
                return init(appContext);
            }
        }
        return enabled.get();
    }

    /**
     * Synchronized so that only one caller gets past the checks and schedules a request. With no
     * app key it returns without setting initialized, so a later call can retry once a key exists.
     */
    public static synchronized boolean init(Context context) {
        if (TextUtils.isEmpty(AppInfoUtil.getAppKey(context))) {
            return enabled.get();
        } else if (initialized != null) {
            return enabled.get();
        } else {
            // Set before the cache is loaded, so every later call takes the early return above.
            initialized = true;
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            loadCache(context);
            // the cached flag has expired, ask the server again
            if (System.currentTimeMillis() > expireTime) {
                // The value returned below is read after scheduling, so it is the cached flag
                // unless the request has already completed.
                ExecutorManager.executeDelayed(StringDecoder.decode(new byte[]{}, new byte[]{}), new FlagRequest(context), 0, false);
            } else {
                // Fresh cache: no request is made, and a true flag is logged at error level, as in
                // setEnabled.
                if (enabled.get()) {
                    Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return enabled.get();
        }
    }

    public static String getCacheKey() {
        return cacheKey;
    }

    /**
     * A reply without the nested object leaves the state unchanged. The flag is true only when one
     * string field equals a fixed decoded value, and the refresh interval in seconds defaults to
     * 43200 when absent.
     */
    public static void parseResponse(Context context, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        try {
            JSONObject optJSONObject = jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (optJSONObject != null) {
                String onValue = StringDecoder.decode(new byte[]{}, new byte[]{});
                boolean equals = onValue.equals(optJSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                long optLong = optJSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 43200L);
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + equals + StringDecoder.decode(new byte[]{-17, -72, -83, -3, -69, -20, -29, -22, -90, -23, -74, -3, -80, -20, -29, -20, -86, -11, -90, -94, -29}, new byte[]{}) + optLong);
                // A zero or negative interval becomes 0, which gives an expiry of now, so the flag
                // counts as stale at once.
                if (optLong <= 0L) {
                    optLong = 0L;
                }
                // the refresh interval (seconds) is capped at one day
                if (optLong >= 86400L) {
                    optLong = 86400L;
                }
                // Example: an interval of 3600 gives now plus 3,600,000 ms; an interval of 100000
                // is first clamped to 86400, giving now plus 86,400,000 ms.
                long currentTimeMillis = System.currentTimeMillis() + (optLong * 1000L);
                // The cache is written before the flag is applied; the stored string is the flag,
                // a decoded separator and then the expiry, which is the layout that loadCache
                // splits apart.
                saveCache(context, equals + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentTimeMillis);
                setEnabled(context, equals, currentTimeMillis);
            }
        } catch (Throwable th) {
            // A failure while reading the reply is logged and swallowed, leaving the previous flag
            // and expiry in place.
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    /**
     * Returns true only when a non-empty cached string was parsed, and in that case overwrites
     * both expireTime and enabled.
     */
    public static boolean loadCache(Context context) {
        try {
            String string = context.getSharedPreferences(StringDecoder.decode(new byte[]{-97, -34, -46, -38, -107, -41, -119, -47, -110, -41, -46, -64, -114, -43, -102, -61}, new byte[]{}), 0).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            Logger.infoRelease(StringDecoder.decode(new byte[]{44, -26, 34, -2, 36, -44, 8, -37, 3, -47, 46, -48, 10, -59, 3, -57}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + string);
            if (!TextUtils.isEmpty(string)) {
                // the cached value holds the flag and its expiry time
                String[] split = string.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // parseBoolean gives false for anything except a case-insensitive "true", so a
                // malformed flag part reads as off.
                boolean parseBoolean = Boolean.parseBoolean(split[0]);
                // A missing or non-numeric second part throws here, before any field is assigned,
                // so the catch logs it and the method returns false with the state unchanged.
                long parseLong = Long.parseLong(split[1]);
                Logger.debugRelease(StringDecoder.decode(new byte[]{-91, -94, -85, -70, -83, -112, -127, -97, -118, -107, -89, -108, -125, -127, -118, -125}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + parseBoolean + StringDecoder.decode(new byte[]{}, new byte[]{}) + parseLong);
                expireTime = parseLong;
                enabled = new AtomicBoolean(parseBoolean);
                return true;
            }
        } catch (Throwable th) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
        return false;
    }

    /**
     * apply() queues the write without blocking the caller; failures are logged, not rethrown.
     */
    public static void saveCache(Context context, String str) {
        try {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
            context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), str).apply();
        } catch (Throwable th) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    /**
     * Task scheduled by init that makes one server round trip; the tag set in the constructor
     * names it for NamedRunnable.
     */
    public static class FlagRequest extends NamedRunnable {
        public Context context;

        public FlagRequest(Context context) {
            this.context = context;
            this.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        /**
         * Returns 0 when the server answered with code 0, whether or not the reply was applied,
         * and -2 for code -3. It returns -1 for a missing app key, an empty cacheKey, any other
         * code, or any exception, including an unparsable body.
         */
        private int sendRequest(Context context) {
            try {
                String appKey = AppInfoUtil.getAppKey(context);
                if (TextUtils.isEmpty(appKey)) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return -1;
                }
                // Sent in the request together with the app key and the request id.
                long longValue = PrefsUtil.getValue(context, ConfigItem.longZeroEnabledAlt()).longValue();
                String cacheKey = ReportSwitch.getCacheKey();
                // A new UUID on each run, so a reply to an earlier request cannot match this one.
                String uuid = UUID.randomUUID().toString();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), longValue);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uuid);
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject.toString());
                if (TextUtils.isEmpty(cacheKey)) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return -1;
                }
                HttpResponse response = HttpUtils.request(cacheKey, jSONObject.toString(), context, false, 3, 3);
                int code = response.getCode();
                String body = response.getBody();
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + body);
                // Code -3 maps to -2; -1 and any other non-zero code are logged and fall through
                // to -1; only 0 counts as success.
                int status = response.getCode();
                if (status == -3) {
                    return -2;
                } else if (status != -1) {
                    if (status == 0) {
                        if (!TextUtils.isEmpty(body)) {
                            String optString = new JSONObject(body).optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // only accept a response that echoes this request's id
                            if (uuid.equals(optString)) {
                                // The body is parsed a second time, and handleResponse reads its
                                // nested object separately from the id check.
                                ReportSwitch.handleResponse(context, new JSONObject(body));
                            } else {
                                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + uuid + StringDecoder.decode(new byte[]{}, new byte[]{}) + optString);
                            }
                        }
                        // 0 is returned even for an empty body or an id mismatch, so runTask logs
                        // no warning in those cases.
                        return 0;
                    }
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + response.getBody());
                }
            } catch (Throwable th) {
            }
            // Reached after a non-zero status or a swallowed exception; the catch above logs
            // nothing.
            return -1;
        }

        @Override // cn.jiguang.threadpool.NamedRunnable
        public void runTask() {
            // Runs one request and logs a warning with the result code for any outcome other than
            // 0; no retry is made here.
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            int sendRequest = sendRequest(this.context);
            if (sendRequest != 0) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sendRequest);
            }
        }
    }
}
