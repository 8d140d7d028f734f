/*
 * Decides whether a counter passed in a Bundle has changed from the values cached under its event
 * key, and if so sends a JSON event about it. logBundle keeps the Bundle. isEnabled reads the key,
 * major, minor and count from it into fields, asks hasChanged, and on a change writes the new
 * count and the major/minor text to CacheStore. saveStored then builds a payload from those same
 * fields and sends it through DeviceHelper. The calls therefore go getComponentName (which sets
 * the context field hasChanged receives), logBundle, isEnabled, and then saveStored.
 */
package cn.jiguang.stat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.cache.CacheStore;
import cn.jiguang.cache.ComponentBase;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * 计数上报组件
 * <p>检测计数变化并触发上报</p>
 */
public class CountReportAction extends ComponentBase {

    // 上下文引用
    public Context context;
    // Bundle 引用
    public Bundle extras;

    // 事件键名
    public String eventKey = "";
    // 主版本号
    public int major = 0;
    // 次版本号
    public int minor = 0;
    // 上报次数
    public int count = 0;

    /**
     * 检查计数是否发生变化
     *
     * @param context 上下文
     * @param eventKey 事件键名
     * @param major 主版本号
     * @param minor 次版本号
     * @param currentCount 当前计数
     * @return 是否已变化
     */
    public static boolean hasChanged(Context context, String eventKey, int major, int minor, int currentCount) {
        // An empty key or a negative major or minor always means no change.
        if (!TextUtils.isEmpty(eventKey) && major >= 0 && minor >= 0) {
            // The count and the version text are both cached under the same key, read through
            // separate int and string getters.
            int localCount = CacheStore.getIntFor(context, eventKey);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + localCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + eventKey);
            // A count difference alone decides the result; for example, cached 4 and current 5
            // returns true without reading the text.
            if (localCount != currentCount) {
                return true;
            }
            String lastValue = CacheStore.getStringFor(context, eventKey);
            // With equal counts, the result depends on a text comparison: the cached string must
            // match major, the separator and minor built the same way.
            return !lastValue.equals(major + StringDecoder.decode(new byte[]{}, new byte[]{}) + minor);
        }
        return false;
    }

    /**
     * 获取组件名称
     *
     * @param context 上下文
     * @return 组件名称
     */
    @Override
    public String getComponentName(Context context) {
        this.context = context;
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 记录 Bundle 数据
     *
     * @param tag 标签
     * @param bundle Bundle 数据
     */
    @Override
    public void logBundle(String tag, Bundle bundle) {
        // Only the bundle is kept; the tag is ignored.
        extras = bundle;
    }

    /**
     * 检查是否启用上报
     * <p>调用 hasChanged() 判断是否需要上报</p>
     *
     * @return 是否需要上报
     */
    @Override
    public boolean isEnabled() {
        // Without a bundle, reporting is off, and the fields keep whatever values an earlier call
        // left.
        if (extras == null) { return false; }
        // Bundle.getString returns null for a missing key, and hasChanged then returns false
        // through TextUtils.isEmpty.
        eventKey = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Missing ints default to 0, which passes the non-negative check in hasChanged.
        major = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        minor = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        count = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + eventKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + major + StringDecoder.decode(new byte[]{}, new byte[]{}) + minor + StringDecoder.decode(new byte[]{}, new byte[]{}) + count);
        boolean changed = hasChanged(context, eventKey, major, minor, count);
        if (!changed) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + eventKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            // This is built the same way hasChanged compares it, so a later call with equal values
            // reports no change.
            String newValue = major + StringDecoder.decode(new byte[]{}, new byte[]{}) + minor;
            // The cache is updated here, before saveStored sends anything, so an identical later
            // input is not reported again even if sending fails.
            CacheStore.saveIntFor(context, eventKey, count);
            CacheStore.saveStringFor(context, eventKey, newValue);
        }
        return changed;
    }

    /**
     * 清除存储状态
     *
     * @param context 上下文
     * @param payload 载荷数据
     */
    @Override
    public void clearStored(Context context, String payload) {
    }

    /**
     * 发送上报事件
     * <p>构建 JSON 载荷并发送事件</p>
     *
     * @param context 上下文
     * @param payload 载荷数据
     */
    @Override
    public void saveStored(Context context, String payload) {
        // This uses the fields set by the last isEnabled call; the payload argument is not read.
        JSONObject result = buildPayload(eventKey, major, minor);
        // A null result means building the JSON threw; nothing is sent.
        if (result == null) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        DeviceHelper.sendObjectEvent(context, (Object) result);
    }

    /**
     * 构建上报 JSON 载荷
     *
     * @param eventKey 事件键名
     * @param major 主版本号
     * @param minor 次版本号
     * @return 构建好的 JSONObject
     */
    private JSONObject buildPayload(String eventKey, int major, int minor) {
        try {
            JSONObject payload = new JSONObject();
            JSONArray valueArray = new JSONArray();
            JSONObject root = new JSONObject();

            // The array always starts with major and minor; three particular keys append a
            // DeviceHelper value and the count, and any other key sends only the two numbers.
            valueArray.put(major);
            valueArray.put(minor);

            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventKey)) {
                valueArray.put(DeviceHelper.getSdkVersion());
                valueArray.put(count);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventKey)) {
                valueArray.put(DeviceHelper.getReportedCount());
                valueArray.put(count);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventKey)) {
                valueArray.put(DeviceHelper.getMapDigits23());
                valueArray.put(count);
            }

            // Under root, the event key maps to that array, so the key is the JSON field name.
            root.put(eventKey, valueArray);

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The time comes from DeviceHelper using the context field, not the saveStored
            // argument.
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceHelper.getTime(context));
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), root);
            return payload;
        } catch (JSONException e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            // Returning null makes saveStored log the problem and skip the send.
            return null;
        }
    }
}
