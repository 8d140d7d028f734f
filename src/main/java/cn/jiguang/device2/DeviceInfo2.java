/*
 * Collects a snapshot of build, device and app properties for this process and turns it into a
 * JSONObject. getInstance lazily builds one shared instance under double-checked locking, and its
 * constructor runs init. init reads each property from android.os.Build, DeviceUtils, NetworkUtils
 * and ActionDispatcher, reads several of them only when an ActionControl report code allows it,
 * and then sets the initialized flag. getAppVersion caches the version name in a static field, and
 * toJson writes every field under decoded keys.
 */
package cn.jiguang.device2;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.jiguang.cache2.ActionControl;
import cn.jiguang.device.DeviceUtils;
import cn.jiguang.device3.ActionDispatcher;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log3.Logger;
import cn.jiguang.network.NetworkUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * 设备信息
 */
public class DeviceInfo2 {

    /**
     * Volatile, so a thread that sees a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    public static volatile DeviceInfo2 instance;
    public static final Object LOCK = new Object();
    /**
     * Static and shared by all instances; once it is set, getAppVersion no longer reads the
     * package.
     */
    public static String versionName;//缓存的app版本

    public String osVersion;//系统版本

    public String model;//型号

    public String deviceId;//设备id

    public String manufacturer;//厂商

    public String brand;//品牌

    public String androidId;

    public String wifiName;

    public String serial;

    public String device;//设备通用

    public String product;//产品通用

    public String fingerprint;//指纹信息

    public String appVersion;//app版本

    public String mac;//mac地址

    /**
     * Holds 1 when DeviceUtils.getSystemBoolean returns true, otherwise 0.
     */
    public int sdkIntValue;//1/0

    public String uid;

    public String extra;

    public String sdkInt;//SDK版本

    public String targetSdk;//targetSdk信息

    /**
     * Transient keeps the flag out of Java serialization. init sets it only after all fields are
     * filled, so a later init call returns at once.
     */
    public transient AtomicBoolean initialized = new AtomicBoolean(false);

    public DeviceInfo2(Context context) {
        init(context);
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance. After the first call, the context
     * argument is ignored.
     */
    public static DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeviceInfo2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Passes null through instead of throwing, so a missing Build value leaves the field null.
     */
    private String trimOrNull(String in) {
        return in != null ? in.trim() : null;
    }

    /**
     * With a null context, nothing is read, every field keeps its default and initialized stays
     * false.
     */
    private void init(Context context) {
        if (initialized.get()) {
            return;
        }
        if (context != null) {

            // Joins the trimmed release, a decoded string and the SDK int. A null release appears
            // as the text "null" because of string concatenation.
            this.osVersion = trimOrNull(android.os.Build.VERSION.RELEASE) + StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Build.VERSION.SDK_INT;

            // Each isReportable code guards one property. When it returns false, the field stays
            // null, and org.json's put with a null value leaves that key out of toJson's output.
            if (ActionControl.getInstance().isReportable(2009)) {
                this.model = trimOrNull(android.os.Build.MODEL);
            }
            if (ActionControl.getInstance().isReportable(2001)) {
                this.deviceId = DeviceUtils.getDeviceId(context,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (ActionControl.getInstance().isReportable(2008)) {
                this.manufacturer = trimOrNull(android.os.Build.MANUFACTURER);
            }
            if (ActionControl.getInstance().isReportable(2002)) {
                this.brand = trimOrNull(android.os.Build.BRAND);
            }
            if (ActionControl.getInstance().isReportable(2012)) {
                // Stores the result of DeviceUtils.getScreenSize in androidId.
                this.androidId = DeviceUtils.getScreenSize(context);//分辨率
            }

            if (ActionControl.getInstance().isReportable(2000)) {
                this.wifiName = DeviceUtils.getCachedWlanMacAddress(context);
            }
            // Starts as a single space, so serial is non-null even when Build.SERIAL is not read.
            this.serial = " ";
            // Build.SERIAL is read only when JConstants.isAndroidQ returns false and code 2013 is
            // reportable.
            if (!JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[]{}, new byte[]{})) && ActionControl.getInstance().isReportable(2013)) {
                this.serial = android.os.Build.SERIAL;
            }
            this.device = trimOrNull(android.os.Build.DEVICE);
            this.product = trimOrNull(android.os.Build.PRODUCT);
            this.fingerprint = trimOrNull(android.os.Build.FINGERPRINT);
            // Comes from the static cache, so every instance reports the same version.
            this.appVersion = getAppVersion(context);
            this.mac = NetworkUtils.getMac(context);
            this.sdkIntValue = DeviceUtils.getSystemBoolean(context) ? 1 : 0;

            this.uid = DeviceUtils.getCachedSubscriberId(context, "");

            // Only a String result is kept; null or any other type leaves extra null.
            Object object = ActionDispatcher.dispatchAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (object instanceof String) {
                this.extra = (String) object;
            }

            this.sdkInt = android.os.Build.VERSION.SDK_INT + "";

            this.targetSdk = context.getApplicationInfo().targetSdkVersion + "";

            // Set last, so an exception thrown earlier in init leaves the flag false.
            initialized.set(true);
        }
    }

    /**
     * When PackageInfo is null or anything throws, it logs and returns "" without caching, so the
     * next call tries again.
     */
    public static String getAppVersion(Context context) {
        if (versionName == null) {

            try {
                PackageInfo pi = DeviceUtils.getPackageInfo(context, 0);
                if (pi != null) {

                    String tempVersionName = pi.versionName;
                    // The name is encoded with a decoded charset name. If the result is longer
                    // than 30 bytes, only the first 30 are turned back into a String, using the
                    // platform default charset. For example, a 45-byte name keeps bytes 0 to 29.
                    byte[] b = tempVersionName.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    if (b.length > 30) {
                        versionName = new String(b, 0, 30);
                    } else {
                        versionName = tempVersionName;
                    }
                } else {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                }
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            }
        }
        return versionName == null ? "" : versionName;
    }

    /**
     * Builds a new object on each call. A Throwable from any put is swallowed, so the keys after
     * the failing put are missing and a partial object is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.osVersion);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), model);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), manufacturer);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), brand);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), androidId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), wifiName);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serial);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), device);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), product);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fingerprint);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appVersion);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mac);
            // This is the only field written as a number; the others are strings or null.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkIntValue);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uid);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkInt);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), targetSdk);
        } catch (Throwable e) {

        }
        return json;
    }
}
