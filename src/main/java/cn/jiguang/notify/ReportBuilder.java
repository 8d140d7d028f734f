/*
 * Builds JSON report bodies and sends them with DeviceInfo2.sendReport to URLs made by joining a
 * base with an action path. buildUrl uses the configured app key as the base when DeviceInfo2 has
 * a non-empty one, and PREFIX otherwise. It reads the key on each call, so the URLs follow the
 * current configuration. Each builder puts the device ID and the current time next to its own
 * fields and picks its endpoint through one of the getters. Most builders catch any Throwable, log
 * it, and return the error JSON from buildErrorJson. buildDetailReport returns an empty string
 * instead, and buildJsonReport does not catch at all.
 */
package cn.jiguang.notify;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.config2.DeviceInfo2;
import cn.jiguang.config2.ReflectInvoker;

public class ReportBuilder {
    /**
     * Fixed at class load; it is the URL base whenever no app key is configured.
     */
    public static final String PREFIX = ByteDecoder.decode(new byte[]{});

    /**
     * Filled once in the static block with keys 1 to 5. Any other type has no entry, and
     * getUrlForType turns that into null.
     */
    public static final Map<Integer, String> typeNames = new HashMap<>();

    static {
        typeNames.put(1, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        typeNames.put(2, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        typeNames.put(3, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        typeNames.put(4, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        typeNames.put(5, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * 通用上报格式
     */
    public static String getDefaultUrl() {
        return buildUrl(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * 根据Type获取指定url
     */
    public static String getUrlForType(int type) {
        // The int is boxed for the lookup. Type 3 resolves to its stored action and then to a full
        // URL; types 0 or 6 return null.
        String name = typeNames.get(type);
        if (name == null)
            return null;
        return buildUrl(name);
    }

    /**
     * 封装功能函数
     *
     * @param customReport String
     */
    public static String buildTypedReport(Context context, int type, String customReport) {
        // The payload is built before the URL is checked. An unknown type sends nothing and
        // returns a JSON object with code -1 and a fixed message, instead of throwing.
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getDeviceId(context));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), customReport);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            String url = getUrlForType(type);
            if (url == null) {
                JSONObject errJson = new JSONObject();
                errJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                errJson.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                return errJson.toString();
            }
            // The result is whatever sendReport returns for this request.
            return DeviceInfo2.sendReport(context, url, json);
        } catch (Throwable e) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return buildErrorJson(e).toString();
        }
    }

    /**
     * 封装数据
     *
     * @param duratname String
     * @param timed     String
     */
    public static String buildReport(Context context, String duratname, String timed) {
        // Timing payload with one field fixed to a constant value; it is sent to the timing URL.
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getDeviceId(context));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), duratname);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timed);
            return DeviceInfo2.sendReport(context, getTimingUrl(), json);
        } catch (Throwable e) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}), e);
            return buildErrorJson(e).toString();
        }
    }

    // 汇总基础信息与设备信息后上报，失败时返回空串
    public static String buildDetailReport(Context context, String duratname, String timed, long impId, long taskId) {
        // If getBaseInfo returns null, the first optString throws NullPointerException, which the
        // catch turns into the empty result.
        try {
            JSONObject base = DeviceInfo2.getBaseInfo(context);
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), impId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), taskId);

            json.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), base.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), ""));
            json.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), base.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), ""));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getDeviceId(context));
            // org.json put with a null value removes the key, so a null name is replaced by "" to
            // keep the key present.
            if (duratname == null) {
                duratname = "";
            }
            json.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), duratname);
            // timed is not normalized, so a null timed leaves this key out of the payload.
            json.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), timed);
            // Takes the field from the first array element that has a non-empty value. For
            // elements [no value, "x", "y"] the result is "x". If no element has one, the result
            // is "", because optString returns "" for a missing field.
            JSONArray array = base.optJSONArray(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String sim = "";
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject != null) {
                        sim = jsonObject.optString(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        if (!TextUtils.isEmpty(sim)) {
                            break;
                        }
                    }
                }
            }
            json.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), sim);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    base.optString(StringDecoder.decode(new byte[]{},
                            new byte[]{})));
            json.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            json.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), base.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{})));
            // A missing nested object or field leaves appKey as "" rather than removing the key.
            JSONObject extra = base.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String appKey = "";
            if (extra != null) {
                appKey = extra.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ReflectInvoker.getInstance(context).invokeString());
            json.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), DeviceInfo2.getNetworkState(context));
            json.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), AppInfo.getVersion(context));
            // Sent to the business-tag URL from getReportUrl.
            return DeviceInfo2.sendReport(context, getReportUrl(), json);
        } catch (Throwable e) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}), e);
            // Unlike the other builders, a failure returns an empty string rather than error JSON.
            return "";
        }
    }

    /**
     * 封装上传上下文数据
     *
     * @param duratname String
     * @param report    JSONObject
     */
    public static String buildEventReport(Context context, String duratname, String tag, JSONObject report) {
        // The report object is nested as-is; a null report removes its key. The payload goes to
        // the count URL.
        JSONObject info = new JSONObject();
        try {
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getDeviceId(context));
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), duratname);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), report);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            return DeviceInfo2.sendReport(context, getCountUrl(), info);
        } catch (Throwable e) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return buildErrorJson(e).toString();
        }
    }

    /**
     * 封装多条数据上传
     *
     * @param duratname String
     * @param names     JSONObject
     */
    public static String buildEventsReport(Context context, String duratname, JSONObject names) {
        // Each key of names becomes one array element holding the key and its object. For example,
        // names with keys a and b gives a two-element array. A value that is not a JSON object
        // makes getJSONObject throw, and a null names throws NullPointerException; either one
        // aborts the whole report into error JSON.
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    DeviceInfo2.getDeviceId(context));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), duratname);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            JSONArray array = new JSONArray();
            Iterator<String> iterator = names.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject value = new JSONObject();
                value.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
                value.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), names.getJSONObject(key));
                array.put(value);
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
            return DeviceInfo2.sendReport(context, getEventUrl(), json);
        } catch (Throwable e) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return buildErrorJson(e).toString();
        }
    }

    /**
     * 发送自定义数据包
     *
     * @param jsonReport JSONObject
     */
    public static String buildJsonReport(Context context, JSONObject jsonReport) {
        // There is no catch here, so exceptions from building the URL or sending propagate to the
        // caller. The object is sent unchanged to the default URL.
        return DeviceInfo2.sendReport(context, getDefaultUrl(), jsonReport);
    }

    /**
     * 用于处理URL,根据用户是否配置appkey
     */
    public static String buildUrl(String action) {
        // No separator is inserted, so base plus action "A" gives base followed directly by "A".
        // An app key that is configured but empty falls back to PREFIX.
        return (DeviceInfo2.hasAppKey() && (!TextUtils.isEmpty(DeviceInfo2.getAppKey())))
                ? new StringBuilder().append(DeviceInfo2.getAppKey()).append(action).toString()
                : new StringBuilder().append(PREFIX).append(action).toString();
    }

    /**
     * 封装ErrJson,用于统一返回错误异常
     */
    public static JSONObject buildErrorJson(Throwable e) {
        // The code is -1. A null exception message removes the message key, so such errors carry
        // only the code. A failure here is swallowed and the partly filled object is still
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
        } catch (Throwable e1) {
        }
        return json;
    }

    /**
     * 获取业务标签上报URL
     */
    public static String getReportUrl() {
        // Used by buildDetailReport.
        return buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 发送自定义上传数据包
     *
     * @param context   Context
     * @param duratname String
     * @param timing    String
     * @param actions   JSONObject
     * @return String
     */
    public static String buildCustomReport(Context context, String duratname, String timing, JSONObject actions) {
        // Usage payload; the actions object is nested as-is, and a null one removes its key.
        try {
            JSONObject info = new JSONObject();
            info.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), DeviceInfo2.getDeviceId(context));
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), duratname);

            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    System.currentTimeMillis());
            info.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), timing);
            info.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), actions);
            return DeviceInfo2.sendReport(context, getUsageUrl(), info);
        } catch (Throwable e) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}), e);
            return buildErrorJson(e).toString();
        }
    }

    /**
     * 获取上传计数URL
     */
    public static String getCountUrl() {
        // Used by buildEventReport.
        return buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取上传使用情况URL
     */
    public static String getUsageUrl() {
        // Used by buildCustomReport.
        return buildUrl(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * 获取上传时长URL
     */
    public static String getTimingUrl() {
        // Used by buildReport.
        return buildUrl(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * 获取上传计数数组URL
     */
    public static String getEventUrl() {
        // Used by buildEventsReport for its array payload.
        return buildUrl(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

}
