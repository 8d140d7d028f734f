/*
 * Builds a JSON object of device data for a Context and caches its string form in static fields,
 * so later calls parse the cached copy instead of rebuilding it. It also stores a switch flag
 * taken from a JSON object, both in shared preferences and in a static AtomicBoolean. The build
 * combines three DeviceInfo2 fields with a JSONObject fetched through SafeInvoker. For one value
 * it falls back to cachedId or to a second SafeInvoker call.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.action.SafeInvoker;
import cn.jiguang.data.DeviceInfo2;
import cn.jiguang.log2.Logger;

public class DeviceInfoCache {
    /**
     * Null until applySwitch succeeds; each such call replaces it with a new AtomicBoolean.
     */
    public static AtomicBoolean switchEnabled;
    /**
     * String form of the last completed build, or null when that string equalled the decoded
     * comparison value, which forces a rebuild next time.
     */
    public static String cachedInfoJson;
    /**
     * Result of the second SafeInvoker lookup, reused by later builds when the nested field is
     * empty.
     */
    public static String cachedId;

    /**
     * Returns null only for a null context; any Throwable during the build is swallowed, and the
     * partly filled object is returned.
     */
    public static Object buildDeviceInfo(Context cxt) {
        if (cxt == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            // Reuse the JSON built by an earlier call when it is still parseable
            if (!TextUtils.isEmpty(cachedInfoJson)) {
                try {
                    return new JSONObject(cachedInfoJson);
                } catch (Throwable e) {

                }
            }
            DeviceInfo2 deviceInfo = DeviceInfo2.getInstance(cxt);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceInfo.basicInfo);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceInfo.extraInfo);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceInfo.summaryInfo);


            // Only a JSONObject result is used; otherwise just the three DeviceInfo2 fields are
            // put, and the cache is still updated.
            Object dtInfo = SafeInvoker.invokeSafely(cxt, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (dtInfo instanceof JSONObject) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A missing array key throws here and jumps to the outer catch, so the cache
                // assignment below is skipped.
                JSONArray array = ((JSONObject)dtInfo).getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String meid = "";
                String oaid = "";
                // The first element with a non-empty value sets meid; every later element is read
                // into oaid instead. With elements A, B, C where A gives meid, B then C overwrite
                // the same key in info, so the last non-empty one wins.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        if (TextUtils.isEmpty(meid)) {
                            meid = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            if (!TextUtils.isEmpty(meid)) {
                                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), meid);
                            }
                        } else {
                            oaid = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            if (!TextUtils.isEmpty(oaid)) {
                                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oaid);
                            }
                        }
                    }
                }
                // fallbackId is added only when neither loop branch found a value.
                if (TextUtils.isEmpty(meid) && TextUtils.isEmpty(oaid)) {
                    info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceInfo.fallbackId);
                }
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ((JSONObject)dtInfo).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ((JSONObject)dtInfo).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                String imey = "";
                try {
                    // If the nested object is absent, this throws before cachedId is checked,
                    // leaving imey empty for the lookup below.
                    imey = info.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    if (TextUtils.isEmpty(imey) && !TextUtils.isEmpty(cachedId)) {
                        imey = cachedId;
                    }
                } catch (Throwable e) {
                }
                if (TextUtils.isEmpty(imey)) {
                    Object imeyInfo = SafeInvoker.invokeSafely(cxt, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    if (imeyInfo != null && imeyInfo instanceof JSONObject) {
                        imey = ((JSONObject)imeyInfo).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        // cachedId is overwritten even with an empty string when the key is
                        // missing from the result.
                        cachedId = imey;
                        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + imey);
                    }
                }
                if (!TextUtils.isEmpty(imey)) {
                    info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imey);
                }
            }

            // The cache is not written if anything above threw, so a failed build is retried on
            // the next call.
            cachedInfoJson = info.toString().equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? null : info.toString();

            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + info.toString());
        } catch (Throwable e) {
        }
        return info;
    }

    public static void applySwitch(Context cxt, JSONObject switchJson) {
        // Null arguments log a warning and leave both the preference and switchEnabled unchanged.
        if (cxt == null || switchJson == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cxt + StringDecoder.decode(new byte[]{}, new byte[]{}) + switchJson);
            return;
        }
        // optBoolean yields false when the key is absent, so a missing key stores false.
        boolean dciOpen = switchJson.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // apply() writes asynchronously, while the in-memory switch on the next line updates
        // immediately.
        cxt.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).edit().putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), dciOpen).apply();
        switchEnabled = new AtomicBoolean(dciOpen);
        Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + dciOpen);
    }
}
