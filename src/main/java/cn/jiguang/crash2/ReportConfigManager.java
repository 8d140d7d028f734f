/*
 * Decides once per startup whether crash and action reporting is switched on, using a remote
 * config fetched over HTTP at most once per 24 hours and a stored flag otherwise. initialize
 * compares the saved last-fetch time with now: when stale it runs requestConfig on a background
 * task, saves the new time and the returned flag, and then calls report; when fresh it restores
 * the saved flag and calls report directly. The static flags enabled and inFlight are shared
 * state: requestConfig clears inFlight on entry and always sets it in its finally block, so
 * inFlight reads true once a request has finished.
 */
package cn.jiguang.crash2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.appinfo.AppInfoUtil;
import cn.jiguang.cache.CryptoConfig;
import cn.jiguang.ci.ReportCache;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.log2.Logger;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.notify.ByteCodec;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.threadpool.NamedRunnable;
import cn.jiguang.util2.PackageUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class ReportConfigManager {

    public static final String reportUrl = ByteCodec.decode(new byte[]{});
    public static String debugReportUrl = "";
    public static AtomicBoolean enabled = new AtomicBoolean(false);
    public static AtomicBoolean inFlight = new AtomicBoolean(false);

    public static AtomicBoolean getInFlight() {
        return inFlight;
    }

    public static void initialize(final Context context) {
        final long now = System.currentTimeMillis();
        // Saved time in milliseconds of the last remote fetch; for example, if now minus this
        // value is 90,000,000, that exceeds 86,400,000 (24 hours) and a fetch is started.
        long lastReportTime = PrefsUtil.getValue(context, ConfigItem.longZeroPlain()).longValue();
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + now + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastReportTime);
        // Fetch the remote config at most once a day; otherwise use the stored value
        if (now - lastReportTime > 86400000L) {
            ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new NamedRunnable() {
                @Override
                public void runTask() {
                    JSONObject jsonObject = fetchConfig(context);
                    // fetchConfig sets inFlight true in its finally block even on failure, so this
                    // passes once the request has ended.
                    if (getInFlight().get()) {
                        // The timestamp is saved before the null check, so a failed fetch also
                        // waits a full day before the next attempt.
                        PrefsUtil.save(context, new ConfigItem[]{ConfigItem.longZeroPlain().setValue(Long.valueOf(now))});
                        if (jsonObject != null) {
                            // The same boolean is persisted for the cached path, set on the
                            // in-memory flag and passed to ReportCache; a missing key yields
                            // false.
                            PrefsUtil.save(context, new ConfigItem[]{ConfigItem.boolFalseKeyedAlt().setValue(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)))});
                            getEnabled().set(jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                            ReportCache.getInstance().setEnabled(context, jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                        }
                        // Runs after the flag update so report sees the freshly fetched value.
                        retryReport(context);
                    }
                }
            });

        } else {
            // Without a fresh fetch, the flag saved by the last successful fetch decides
            // reporting, and ReportCache is initialized here instead of receiving setEnabled.
            enabled.set(PrefsUtil.getValue(context, ConfigItem.boolFalseKeyedAlt()).booleanValue());
            report(context);
            ReportCache.getInstance().init(context);
        }
    }

    public static AtomicBoolean getEnabled() {
        return enabled;
    }

    public static JSONObject fetchConfig(Context context) {
        return requestConfig(context);
    }

    public static void retryReport(Context context) {
        report(context);
    }

    public static void report(Context context) {
        // Does nothing while disabled; otherwise JCoreInstance is initialized before it is
        // started, and then ActionStore loads its data.
        if (enabled.get()) {
            JCoreInstance.getInstance().init(context);
            JCoreInstance.getInstance().start();
            ActionStore.load(context);
        }
    }

    /**
     * Returns the nested config object of a successful reply, or null when the network is
     * unavailable, the app key is empty, the status is not 200, the body is empty, the service
     * code or nested object is missing, or anything throws.
     */
    public static JSONObject requestConfig(final Context context) {
        // Cleared here and set again in the finally block, so callers can tell whether the last
        // request has completed.
        inFlight.set(false);
        try {
            if (PackageUtils.isNetworkAvailable(context)) {
                String appKey = AppInfoUtil.getAppKey(context);
                if (TextUtils.isEmpty(appKey)) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return null;
                }

                String url = reportUrl;
                // The debug URL replaces the built-in one only when debug mode is on and the debug
                // URL is non-empty.
                if (CryptoConfig.DebugConfig.enabled && !TextUtils.isEmpty(debugReportUrl)) {
                    url = debugReportUrl;
                }

                // Request body carries a fixed value, the app key, the SDK version name, the
                // Android API level as a decimal string and the remote string, sent as an empty
                // string when empty.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkBootstrap.sdkVersionName);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.toString(Build.VERSION.SDK_INT));
                String remoteString = PackageUtils.getRemoteStringNoArgs();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(remoteString) ? "" : remoteString);
                Logger.debugRelease(StringDecoder.decode(new byte[]{21, 97, 40, 112, 52, 125, 3, 106, 50, 118, 63, 76, 35, 104, 54, 97, 52}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject.toString());

                HttpRequest request = new HttpRequest(url);
                request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                request.setRequestProperty(StringDecoder.decode(new byte[]{1, -19, 17, -76, 45, -80, 116, -112, 53, -95, 45, -90, 54, -78, 52}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The app key is sent both in a header and in the JSON body.
                request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
                request.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                request.setBody(jsonObject.toString());
                HttpResponse httpResponse = HttpUtils.httpPost(context, request);
                final int responseCode = httpResponse.getResponseCode();
                Logger.debugRelease(StringDecoder.decode(new byte[]{24, -54, 37, -37, 57, -42, 14, -63, 63, -35, 50, -25, 46, -61, 59, -54, 57}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + responseCode);
                // Any status other than 200 falls through to the null return without reading the
                // body.
                if (200 == responseCode) {
                    String responseBody = httpResponse.getResponseBody();
                    Logger.debugRelease(StringDecoder.decode(new byte[]{-66, 81, -125, 64, -97, 77, -88, 90, -103, 70, -108, 124, -120, 88, -99, 81, -97}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + responseBody);

                    if (!TextUtils.isEmpty(responseBody)) {
                        Logger.debugRelease(StringDecoder.decode(new byte[]{-78, 21, -113, 4, -109, 9, -92, 30, -107, 2, -104, 56, -124, 28, -111, 21, -109}, new byte[]{}), StringDecoder.decode(new byte[]{-121, -98, -124, -114, -112, -120, -127, -37, -122, -98, -101, -113, -121, -126, -43, -120, -108, -106, -123, -105, -112, -37, -122, -114, -106, -104, -112, -120, -122, -41, -121, -98, -122, -117, -102, -107, -122, -98, -43, -103, -102, -97, -116, -63}, new byte[]{}) + responseBody);
                        // Malformed JSON throws here and is turned into a null result by the catch
                        // below.
                        JSONObject jsonObject1 = new JSONObject(responseBody);
                        // 2000 is the success code of the config service
                        if (jsonObject1.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 2000) {
                            // The nested object is looked up once to check for null and again to
                            // return it, both under the same key.
                            if (jsonObject1.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                                JSONObject optJSONObject = jsonObject1.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                return optJSONObject;
                            }

                        }
                    }

                }

            }

            return null;
        } catch (Throwable th) {
            // Any failure, including parse errors and network exceptions, is logged with its
            // message only and reported to the caller as null.
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            return null;
        } finally {
            inFlight.set(true);
        }
    }
}
