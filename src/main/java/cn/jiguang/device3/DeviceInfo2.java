/*
 * Caches four device strings in one shared instance: model, manufacturer, SDK version and
 * deviceId. Each getter first checks ActionControl.canShow with its own id, then returns the
 * in-memory field, then falls back to CacheStore. Only if both are empty and Option.isAllowed
 * passes for the same id does it read the platform value, store it in the field and persist it.
 * Setters overwrite both the field and CacheStore, and the fields are read and written without
 * synchronization.
 */
package cn.jiguang.device3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import cn.jiguang.cache.CacheKey;
import cn.jiguang.cache.CacheStore;
import cn.jiguang.cache2.ActionControl;
import cn.jiguang.device4.RomVersions;
import cn.jiguang.option.Option;

public class DeviceInfo2 {

    public String sdkVersion;
    public String manufacturer;
    public String model;
    public String deviceId;

    /**
     * Public and non-final, so callers can replace the shared instance.
     */
    public static DeviceInfo2 instance = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    /**
     * Uses id 2009: a value already in memory or in CacheStore is returned even when
     * Option.isAllowed(2009) is false; "" comes back when canShow fails or nothing is cached and
     * collection is disallowed.
     */
    public String getModel(Context context) {
        if (ActionControl.getInstance().canShow(2009)) {
            if (!TextUtils.isEmpty(model)) {
                return model;
            } else {
                model = CacheStore.get(context, CacheKey.model());
            }
            if (!TextUtils.isEmpty(model)) {
                return model;
            }else {
                if (Option.isAllowed(2009)) {
                    model = String.format(Locale.ENGLISH, Build.MODEL);
                    CacheStore.set(context, new CacheKey[]{CacheKey.model().withValue(model)});
                    return model;
                }
            }
        }
        return "";
    }

    /**
     * 缓存SDK版本号
     */
    public void setSdkVersion(Context context, String sdkVersion) {
        // Because getters return the memory field first, a value set here takes precedence over
        // reading Build.VERSION.
        this.sdkVersion = sdkVersion;
        CacheStore.set(context, new CacheKey[]{CacheKey.sdkVersion().withValue(sdkVersion)});
    }

    /**
     * Same lookup order as getModel, gated by id 2008 and reading Build.MANUFACTURER.
     */
    public String getManufacturer(Context context) {
        if (ActionControl.getInstance().canShow(2008)) {
            if (!TextUtils.isEmpty(manufacturer)) {
                return manufacturer;
            } else {
                manufacturer = CacheStore.get(context, CacheKey.manufacturer());
            }
            if (!TextUtils.isEmpty(manufacturer)) {
                return manufacturer;
            }else {
                if (Option.isAllowed(2008)) {
                    manufacturer = String.format(Locale.ENGLISH, Build.MANUFACTURER);
                    CacheStore.set(context, new CacheKey[]{CacheKey.manufacturer().withValue(manufacturer)});
                    return manufacturer;
                }
            }
        }
        return "";
    }

    /**
     * 缓存设备id
     */
    public void setDeviceId(Context context, String deviceId) {
        this.deviceId = deviceId;
        CacheStore.set(context, new CacheKey[]{CacheKey.deviceId().withValue(deviceId)});
    }

    /**
     * Gated by id 2011; on a fresh read SDK_INT becomes a decimal string, e.g. 33 becomes "33".
     */
    public String getSdkVersion(Context context) {
        if (ActionControl.getInstance().canShow(2011)) {
            if (!TextUtils.isEmpty(sdkVersion)) {
                return sdkVersion;
            } else {
                sdkVersion = CacheStore.get(context, CacheKey.sdkVersion());
            }
            if (!TextUtils.isEmpty(sdkVersion)) {
                return sdkVersion;
            } else {
                if (Option.isAllowed(2011)) {
                    sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
                    CacheStore.set(context, new CacheKey[]{CacheKey.sdkVersion().withValue(sdkVersion)});
                    return sdkVersion;
                }
            }
        }
        return "";
    }

    public void setModel(Context context, String model) {
        this.model = model;
        CacheStore.set(context, new CacheKey[]{CacheKey.model().withValue(model)});
    }


    /**
     * Gated by id 1019; on a fresh read the value comes from RomVersions.detectRomVersion() and is
     * persisted under the deviceId key.
     */
    public String getDeviceId(Context context) {

        if (ActionControl.getInstance().canShow(1019)) {

            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            } else {
                deviceId = CacheStore.get(context, CacheKey.deviceId());
            }
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            } else {
                if (Option.isAllowed(1019)) {
                    deviceId = RomVersions.detectRomVersion();
                    CacheStore.set(context, new CacheKey[]{CacheKey.deviceId().withValue(deviceId)});
                    return deviceId;
                }
            }
        }

        return "";
    }

    /**
     * Writes to the field first, so getManufacturer returns this value from memory even if
     * persisting fails.
     */
    public void setManufacturer(Context context, String manufacturer) {
        this.manufacturer = manufacturer;
        CacheStore.set(context, new CacheKey[]{CacheKey.manufacturer().withValue(manufacturer)});
    }
}
