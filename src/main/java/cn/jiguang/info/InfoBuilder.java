/*
 * Static helpers that build small JSONObject payloads about the host app and SDK: the app label,
 * version details with package name and start date, a fixed nested entry list, an identity string,
 * and two objects fetched through ActionRouter.getData. Every method catches its own failures and
 * returns null instead of throwing, so callers must null-check each result. buildInfoJson reuses
 * getAppLabel for its label field.
 */
package cn.jiguang.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Pair;

import cn.jiguang.log2.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.appinfo.AppInfoUtil;
import cn.jiguang.bridge.ActionRouter;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.util2.PackageUtils;

public final class InfoBuilder {
    /**
     * Resolves the label in order: a nonzero labelRes is looked up as a string resource; with no
     * resource id, the nonLocalizedLabel is used when set; otherwise
     * PackageManager.getApplicationLabel decides. Any exception, such as a missing resource, is
     * logged and gives null.
     */
    public static String getAppLabel(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int labelRes = applicationInfo.labelRes;
            if (labelRes == 0) {
                CharSequence charSequence = applicationInfo.nonLocalizedLabel;
                if (charSequence != null) {
                    return charSequence.toString();
                }
                return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
            }
            return context.getString(labelRes);
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Builds the same object on every call from fixed keys and values: two top-level pairs plus an
     * array of exactly two entries with two pairs each. It returns null only if a put throws.
     */
    public static JSONObject buildEntries() {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONArray array = new JSONArray();
            JSONObject firstEntry = new JSONObject();
            firstEntry.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            firstEntry.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            array.put(firstEntry);
            JSONObject secondEntry = new JSONObject();
            secondEntry.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            secondEntry.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            array.put(secondEntry);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
            return json;
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Only a result that is already a JSONObject is returned; a null or other type, or any
     * exception from the router, maps to null.
     */
    public static JSONObject readConfig(Context context) {
        try {
            Object data = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if (data instanceof JSONObject) {
                return (JSONObject) data;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The version pair is read once and both halves are used. second is cast to Long and stored as
     * a decimal string, and first is stored as is. Only JSONException is caught, so a second that
     * is null or not a Long propagates to the caller.
     */
    public static JSONObject buildInfoJson(Context context) {
        try {
            JSONObject json = new JSONObject();
            Pair versionInfo = AppInfoUtil.getVersionInfo(context);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Long.toString(((Long) versionInfo.second).longValue()));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PackageUtils.getPackageName2(context));
            // getAppLabel may return null, and JSONObject.put with a null value removes the key
            // rather than failing, so the label field can be absent.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAppLabel(context));
            json.put(StringDecoder.decode(new byte[]{-69, 84, -86, 123, -87, 80, -69, 86, -82, 123, -82, 77, -73, 65}, new byte[]{}), SdkBootstrap.startDate);
            json.put(StringDecoder.decode(new byte[]{-42, 96, -57, 79, -63, 117, -59, 99, -34, 127, -39}, new byte[]{}), versionInfo.first);
            return json;
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Follows the same pattern as readConfig with a different router key: any non-JSONObject
     * result or exception becomes null.
     */
    public static JSONObject readState(Context context) {
        try {
            Object data = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if (data instanceof JSONObject) {
                return (JSONObject) data;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject buildIdentity(Context context) {
        try {
            JSONObject json = new JSONObject();
            String appKey = AppInfoUtil.getAppKey(context);
            String sdkInfo = ReportHelper.getSdkInfo(context);
            // Joins app key, a fixed separator and SDK info in that order; a null part turns into
            // the text "null" through string concatenation.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkInfo);
            return json;
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }
}
