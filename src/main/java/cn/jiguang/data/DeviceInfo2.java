/*
 * Holds a process-wide snapshot of device and app attributes, fetched once from
 * ActionRouter.getData when the single instance is first created. loadFromJson copies each field
 * out of the returned JSONObject. If the result is not a JSONObject, or anything throws, every
 * field is left at its Java default: null for strings and 0 for platform. The snapshot is never
 * refreshed after construction.
 */
package cn.jiguang.data;

import android.content.Context;

import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.bridge.ActionRouter;

/**
 * 设备信息访问器
 */
public class DeviceInfo2 {
    /**
     * The field is volatile so that the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public static volatile DeviceInfo2 instance;
    public static final Object lock = new Object();
    public String appKey;
    public String appVersion;
    public String channel;
    public String language;
    public String carrier;
    public String model;
    public String brand;
    public String manufacturer;
    public String sdkVersion;
    public String country;
    public String networkType;
    public String deviceId;
    public String packageName;
    public String osVersion;
    public int platform;
    public String timezone;
    public String buildId;
    public String screenSize;

    /**
     * The constructor reads the data immediately, so creating an instance may trigger the
     * ActionRouter lookup.
     */
    public DeviceInfo2(Context context) {
        loadFromJson(context);
    }

    /**
     * This uses double-checked locking, so only the first caller's context is used to load data.
     * Later calls return the same snapshot whatever context they pass.
     */
    public static DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DeviceInfo2(context);
                }
            }
        }
        return instance;
    }

    private void loadFromJson(Context context) {
        try {
            Object obj = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            // Any other result type, including null, silently leaves all fields unset.
            if (obj instanceof JSONObject) {
                JSONObject msg = (JSONObject) obj;
                // optString yields an empty string for a missing key. An empty field therefore
                // means the key was absent or held an empty value, while a null field means the
                // fetch itself failed.
                appKey = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                appVersion = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                channel = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                language = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                carrier = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                model = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                brand = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                manufacturer = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sdkVersion = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                country = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                networkType = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                deviceId = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                osVersion = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // optInt returns 0 when the key is missing or not numeric.
                platform = msg.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                screenSize = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                timezone = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                packageName = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                buildId = msg.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
        }
    }
}
