/*
 * Gathers device, SIM, network and app details for reporting. Most accessors first ask
 * ActionControl whether a numeric key may be reported, and return an empty or default value when
 * it may not. The heavier identifiers go through CallLimiter with a DefaultCallback: fetchValue
 * reads the live value, storeValue writes it into a static field here, and getStoredValue reads
 * that field back, so these public static fields hold the last fetched results shared by all
 * callers. Wi-Fi readings share one WifiInfo snapshot from getWifiInfo and are also throttled by
 * RateLimiter, using per-key durations from getConfigTimeout. The synchronized getters all lock on
 * the class, so they never run at the same time.
 */
package cn.jiguang.device;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.codec.StringDecoder;

import cn.jiguang.cache2.ActionControl;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log3.Logger;
import cn.jiguang.platform.CoreInfo;
import cn.jiguang.report2.CallLimiter;
import cn.jiguang.root.RootChecker;

import java.io.File;
import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class DeviceInfo2 {
    /**
     * Maps a string key to an int-keyed map of PackageInfo. The static block adds one entry whose
     * inner map is null, so any lookup must handle a null inner map.
     */
    public static HashMap<String, HashMap<Integer, PackageInfo>> packageInfoCache;

    static {
        packageInfoCache = new HashMap<>();
        packageInfoCache.put(
            StringDecoder.decode(new byte[0], new byte[]{}),
            null);
    }

    /**
     * Empty means not yet resolved. getPackageName fills it once and keeps it for the life of the
     * process.
     */
    public static String packageName = "";
    /**
     * Null or empty means not yet resolved. getProcessName fills it.
     */
    public static String processName;
    /**
     * Stays empty until getExternalFilesPath finds the matching ancestor directory. It is never
     * cleared after that.
     */
    public static String externalFilesPath = "";

    /**
     * 获取当前进程名称，若获取不到返回空字符串<br/>
     *
     * @param context 上下文<br/>
     * @return 当前进程名称，若获取不到返回 ""<br/>
     */
    public static String getProcessName(Context context) {
        // Memoized: once a non-empty name is stored, none of the lookups below run again.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // Tries up to three sources in turn: Application.getProcessName on API 28 and later, then
        // reflection, then a file read. Each stage overwrites processName, and the method returns
        // at the first non-empty result.
        try {
            // 尝试从 Application 获取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
                
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
            
            // 尝试从反射获取
            processName = ReflectUtil.getReflectedString();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            
            // 尝试从文件获取
            processName = readWlanAddressFromFile();
        } catch (Throwable th) {
            // Any failure is only logged. The method then falls through with whatever an earlier
            // stage stored.
            Logger.noticeQuiet(StringDecoder.decode(new byte[0], new byte[]{}), 
                StringDecoder.decode(new byte[0], new byte[]{}) + th.getMessage());
        }
        
        // If the very first lookup throws before anything is assigned, this returns null rather
        // than an empty string.
        return processName;
    }

    /**
     * 获取当前进程名称
     * 若获取不到返回空字符串
     */
    public static String readWlanAddressFromFile() {
        // Reads at most 256 bytes from a path held in a decoded constant. The result is turned
        // into a String with a charset that is also decoded.
        FileInputStream fis = null;
        try {
            String filePath = StringDecoder.decode(new byte[0], new byte[]{});
            fis = new FileInputStream(filePath);
            byte[] buffer = new byte[256];
            int idx = 0;
            int currentByte;
            
            // The loop stops at end of stream (-1) or at the first zero byte, because the test is
            // greater than zero. Example: the bytes "abc", 0, "xyz" give "abc". read() runs before
            // the idx check, so when the buffer is full one more byte is read and thrown away.
            while ((currentByte = fis.read()) > 0 && idx < 256) {
                buffer[idx++] = (byte) currentByte;
            }
            
            // Zero bytes read, for example an empty file or a leading zero byte, falls through to
            // the empty result.
            if (idx > 0) {
                return new String(buffer, 0, idx, StringDecoder.decode(new byte[0], new byte[]{}));
            }
        } catch (Throwable th) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Throwable th) {
            }
        }
        // Also the result of any exception: failures are swallowed, and the stream is closed in
        // finally.
        return "";
    }

    /**
     * 获取当前app的包名，若获取不到返回空字符串
     *
     * @param context 上下文
     * @return 当前app的包名，若获取不到返回 ""
     */
    public static String getPackageName(Context context) {
        // Memoized. context must be non-null on the first call, because nothing here checks it.
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        packageName = context.getPackageName();
        return packageName;
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        // A blank name returns false without querying the package manager. Otherwise the package
        // counts as installed when getPackageInfo with flags 0 gives a non-null result.
        boolean blank = HashUtils.isBlank(pkgName);
        return !blank && getPackageInfo(context, pkgName, 0) != null;
    }

    /**
     * True only when the package has a launch intent and that intent resolves to an activity under
     * MATCH_DEFAULT_ONLY. A blank name or any exception gives false.
     */
    public static boolean isAppLaunchable(Context context, String pkgName) {
        boolean empty = TextUtils.isEmpty(pkgName);
        boolean launchable = false;
        if (!empty) {
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(pkgName);
                if (launchIntentForPackage != null
                        && packageManager.resolveActivity(launchIntentForPackage, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    launchable = true;
                }
            } catch (Throwable th) {
            }
        }
        return launchable;
    }

    /**
     * Convenience overload that looks up this app's own package, using the memoized name from
     * getPackageName.
     */
    public static PackageInfo getPackageInfo(Context context, int flags) {
        return getPackageInfo(context, getPackageName(context), flags);
    }

    public static PackageInfo getPackageInfo(Context context, String pkgName, int flags) {
        // A null context, an empty name or negative flags logs a notice and returns null without
        // calling CoreInfo.
        boolean invalid = context == null || TextUtils.isEmpty(pkgName) || flags < 0;
        
        if (invalid) {
            Logger.notice(
                StringDecoder.decode(new byte[0], new byte[]{}), 
                StringDecoder.decode(new byte[0], new byte[]{}));
            return null;
        }
        
        return CoreInfo.getPackageInfo2(context, pkgName, flags);
    }

    /**
     * Reportable key 1023. The value loaded through CallLimiter comes from getSimSerial, and
     * storeValue keeps it in simSerialNumber. A non-String result, including null, becomes "".
     */
    public static synchronized String getCachedDeviceIdByKey(final Context context,
                                                             final String customId) {
        if (!ActionControl.getInstance().isReportable(1023)) {
            return "";
        }

        Object resultObj = CallLimiter.getOrLoadSimple(context, 1023,
                new CallLimiter.DefaultCallback() {
                    @Override
                    public Object fetchValue() {
                        return getSimSerial(context, customId);
                    }

                    @Override
                    public void storeValue(Object obj) {
                        if (obj instanceof String) {
                            setSimSerialNumber((String) obj);
                        }
                    }

                    @Override
                    public Object getStoredValue() {
                        // Gives back "" instead of null when nothing is stored yet.
                        boolean empty = TextUtils.isEmpty(getSimSerialNumber());
                        return empty ? "" : getSimSerialNumber();
                    }
                });
        return resultObj instanceof String ? (String) resultObj : "";
    }

    public static Boolean getCachedFlag1() {
        return cachedFlag1;
    }

    /**
     * Null until setCachedFlag1 runs. isCachedEnabled stores the RootChecker result here.
     */
    public static Boolean cachedFlag1;

    public static Boolean getCachedFlag2() {
        return cachedFlag2;
    }

    /**
     * Null until setCachedFlag2 runs. getCachedEnvironmentFlag stores the EnvironmentChecker
     * result here.
     */
    public static Boolean cachedFlag2;

    /**
     * Reportable key 2004. The value is loaded from the telephony device ID through readDeviceId
     * and cached in deviceId.
     */
    @SuppressLint("MissingPermission")
    public static synchronized String getCachedDeviceId(final Context context,
                                                        final String fallbackId) {
        String deviceId = "";

        if (ActionControl.getInstance().isReportable(2004)) {
            Object result = CallLimiter.getOrLoadSimple(context, 2004, new CallLimiter.DefaultCallback() {
                @Override
                public Object fetchValue() {
                    return getDeviceId2(context);
                }

                @Override
                public void storeValue(Object obj) {
                    if (obj instanceof String) {
                        setDeviceId((String) obj);
                    }
                }

                @Override
                public Object getStoredValue() {
                    return getDeviceId3();
                }
            });

            if (result instanceof String) {
                deviceId = (String) result;
            }
        }

        // Runs even when reporting is off. Any value that fails HashUtils.matchesFormat, including
        // the initial "", is replaced by fallbackId.
        if (!HashUtils.matchesFormat(deviceId)) {
            deviceId = fallbackId;
        }

        return deviceId;
    }

    /**
     * Last connection info read by getWifiInfo. It is returned as-is, and may be null, while
     * getWifiInfo is rate limited.
     */
    public static WifiInfo wifiInfo;

    /**
     * One hour, passed as the expiry to CallLimiter.getOrLoad in getCachedSimState. getWifiSsid
     * lowers it to 600000 ms (ten minutes) when it detects an SSID change.
     */
    public static long cacheExpireMillis = 3600000L;

    /**
     * Last RSSI from getRssi. It is returned unchanged while the read is rate limited.
     */
    public static int rssi;

    public static long lastCheckTime;

    /**
     * Last network ID from getNetworkId. Like rssi, it is only refreshed when the read is not rate
     * limited.
     */
    public static int networkId;

    /**
     * Memo for getIpAddress. Only a successful lookup fills it.
     */
    public static String ipAddress = "";

    /**
     * Reportable key 2005. The subscriber ID is loaded through CallLimiter and kept in
     * subscriberId.
     */
    @SuppressLint("MissingPermission")
    public static synchronized String getCachedSubscriberId(final Context context,
                                                            final String fallbackId) {
        String subscriberId = "";
        if (ActionControl.getInstance().isReportable(2005)) {
            Object result = CallLimiter.getOrLoadSimple(context, 2005, new CallLimiter.DefaultCallback() {
                @Override
                public Object fetchValue() {
                    return getSubscriberId2(context);
                }

                @Override
                public void storeValue(Object obj) {
                    if (obj instanceof String) {
                        setSubscriberId((String) obj);
                    }
                }

                @Override
                public Object getStoredValue() {
                    return getSubscriberId3();
                }
            });
            if (result instanceof String) {
                subscriberId = (String) result;
            }
        }
        // Unlike getCachedDeviceId there is no format check: any non-empty string is accepted, and
        // only an empty one falls back.
        return !TextUtils.isEmpty(subscriberId) ? subscriberId : fallbackId;
    }

    /**
     * Last MAC read from WifiInfo by getMacAddressFromWifi. It is null until the first such read.
     */
    public static String macAddress;

    /**
     * Value last stored by the getCachedSimState callback. getWifiSsid resets it to "" when the
     * SSID changes.
     */
    public static String lastSsidRecord = "";

    /**
     * 检查包名的应用是否是系统应用
     *
     * @param context
     * @return true 该应用是系统应用
     * <p>
     * false 该应用不是系统应用或者出现问题
     */
    public static boolean isSystemApp(Context context) {
        // Decides by the prefix of the APK source path. The two decoded prefixes are checked in
        // order: the first means a system app, and the second or any other path means not.
        String apkPath = context.getApplicationInfo().sourceDir;
        // A blank path is logged as an error and treated as not a system app.
        if (HashUtils.isBlank(apkPath)) {
            Logger.error(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}));
            return false;
        } else {
            Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + apkPath);

            if (apkPath.startsWith(StringDecoder.decode(new byte[0], new byte[]{}))) {
                return true;
            } else if (apkPath.startsWith(StringDecoder.decode(new byte[0], new byte[]{}))) {
                return false;
            } else {
                Logger.infoLine(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}));
                return false;
            }
        }
    }

    public static String subscriberId = "";

    public static String deviceId = "";

    public static String bssid = "";

    public static long lastWifiScanTime;

    public static String getManufacturer() {
        // Reportable key 2008. The result is trimmed, and a null value passes through as null.
        if (!ActionControl.getInstance().isReportable(2008)) {
            return "";
        }

        return trimString(Build.MANUFACTURER);
    }

    public static String getBrand() {
        if (!ActionControl.getInstance().isReportable(2002)) {
            return "";
        }

        // Reportable key 2002. BRAND is used as the format pattern itself and is then trimmed.
        return trimString(String.format(Locale.ENGLISH, Build.BRAND));
    }

    public static String getAppLabel(Context context) {
        // Loads the label through the package manager. Both the application info and the label
        // must be non-null, or this throws.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getCachedStaticProperty(final Context context) {
        // Reportable key 2001. Returns the reflected string value from callStaticStringMethod,
        // which is "" on failure.
        if (!ActionControl.getInstance().isReportable(2001)) {
            return "";
        }

        return callStaticStringMethod(context, StringDecoder.decode(new byte[0], new byte[]{}), 
            StringDecoder.decode(new byte[0], new byte[]{}));
    }

    public static String getScreenSize(Context context) {
        // A null context or null resources returns the decoded default, and so does reporting key
        // 2012 being off.
        boolean invalid = context == null || context.getResources() == null;
        if (invalid) {
            return StringDecoder.decode(new byte[0], new byte[]{});
        }
        
        if (!ActionControl.getInstance().isReportable(2012)) {
            return StringDecoder.decode(new byte[0], new byte[]{});
        }
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Joins width and height with a decoded separator. Example: 1080 by 2340 gives "1080",
        // then the separator, then "2340".
        return metrics == null 
            ? StringDecoder.decode(new byte[0], new byte[]{}) 
            : metrics.widthPixels + StringDecoder.decode(new byte[0], new byte[]{}) + metrics.heightPixels;
    }

    public static String getModel() {
        // Reportable key 2009. Returns the trimmed model string.
        if (!ActionControl.getInstance().isReportable(2009)) {
            return "";
        }

        return trimString(Build.MODEL);
    }

    public static String getCachedWlanMacAddress(final Context context) {
        // Uses canShow rather than isReportable. The value loaded is the secure-settings string
        // from getAndroidId, which is stored in wlanMacAddress.
        if (!ActionControl.getInstance().canShow(2000)) {
            return "";
        }

        Object result = CallLimiter.getOrLoadSimple(context, 2000, new CallLimiter.DefaultCallback() {
            @Override
            public Object fetchValue() {
                return getAndroidId(context);
            }

            @Override
            public void storeValue(Object obj) {
                if (obj instanceof String) {
                    setWlanMacAddress((String) obj);
                }
            }

            @Override
            public Object getStoredValue() {
                return getWlanMacAddress();
            }
        });
        // Null or non-String results become "".
        if (!(result instanceof String)) {
            return "";
        }

        return (String) result;
    }

    public static String getSerialNumber(Context context) {
        // Build.SERIAL is returned only when JConstants.isAndroidQ gives false and key 2013 is
        // reportable. Otherwise the result is a single space, not an empty string.
        if (!JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[0], new byte[]{}))
                && ActionControl.getInstance().isReportable(2013)) {
            return Build.SERIAL;
        }
        return " ";
    }

    public static String getCachedSimState(final Context context, final String customId) {
        if (!ActionControl.getInstance().isReportable(2007)) {
            return "";
        }

        // The only call here that passes an explicit count (3) and an expiry (cacheExpireMillis)
        // to CallLimiter.getOrLoad. The other cached lookups use getOrLoadSimple.
        Object result = CallLimiter.getOrLoad(context, 2007, 3,
                cacheExpireMillis, new CallLimiter.DefaultCallback() {
                    @Override
                    public Object fetchValue() {
                        // Stamps the fetch time into wifiScanThreshold. storeValue and getWifiSsid
                        // compare this time with lastWifiScanTime.
                        setWifiScanThreshold(System.currentTimeMillis());
                        return getMacAddressOrFallback(context, customId);
                    }

                    @Override
                    public void storeValue(Object obj) {
                        if (obj instanceof String) {
                            boolean empty = TextUtils.isEmpty(getLastSsidRecord());
                            
                            // The cached ssid is cleared only when all of these hold: a previous
                            // record exists, the new value differs from it, the device is on API
                            // 29 or later, and this fetch happened after the last SSID read.
                            // Example: lastWifiScanTime 1000 and a fetch at 2000 with a changed
                            // value clears ssid.
                            if (!empty && !TextUtils.equals(getLastSsidRecord(), (String) obj) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                long scanThreshold = getWifiScanThreshold();
                                long lastScanTime = getLastWifiScanTime();
                                if (scanThreshold > lastScanTime) {
                                    setSsid("");
                                }
                            }

                            // Always records the new value, whether or not ssid was cleared.
                            setLastSsidRecord((String) obj);
                        }
                    }

                    @Override
                    public Object getStoredValue() {
                        return getLastSsidRecord();
                    }
                });
        return result instanceof String ? (String) result : "";
    }

    public static String getDeviceId3() {
        return deviceId;
    }

    /**
     * Reports whether a permission is usable. On API 23 and later with a target SDK of 23 or
     * later, it uses checkSelfPermission. With an older target, it asks AppOpsManager for the
     * permission's op and needs MODE_ALLOWED.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                }
                String permissionToOp = AppOpsManager.permissionToOp(permission);
                
                if (permissionToOp != null) {
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[0], new byte[]{}));
                    return appOpsManager.noteProxyOpNoThrow(permissionToOp, context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                }
            }
            // below M, or no app op for this permission: treated as granted
            return true;
        } catch (Throwable th) {
            // Any exception is logged and the permission is treated as denied.
            Logger.notice(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + th.getMessage());
        }
        
        return false;
    }

    public static synchronized String getBssid(Context context) {
        // Both keys 1600 and 1601 must be reportable, or this returns "".
        if (!ActionControl.getInstance().isReportable(1600)) {
            return "";
        }
        
        if (!ActionControl.getInstance().isReportable(1601)) {
            return "";
        }

        WifiInfo info = getWifiInfo(context);

        // The refresh is throttled by RateLimiter with the key-1601 duration. While limited, or
        // when WifiInfo is null, the previous bssid is returned.
        if (info != null && !RateLimiter.isRateLimited(StringDecoder.decode(new byte[0], new byte[]{}), getConfigTimeout(1601), 3)) {
            bssid = info.getBSSID();
            Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + bssid);
            // A null BSSID, or one starting with the decoded prefix, is stored as "". Later calls
            // then see the empty value.
            if (bssid == null || bssid.startsWith(StringDecoder.decode(new byte[0], new byte[]{}))) {
                bssid = "";
            }
        }

        return bssid;
    }

    public static String getSimSerialNumber() {
        return simSerialNumber;
    }

    /**
     * Filled by the getCachedDeviceIdByKey callback, and starts empty.
     */
    public static String simSerialNumber = "";

    public static synchronized String getWifiSsid(Context context) {
        // Needs keys 1600 and 1608 to be reportable, or returns "".
        if (!ActionControl.getInstance().isReportable(1600)) {
            return "";
        }
        
        if (!ActionControl.getInstance().isReportable(1608)) {
            return "";
        }
        
        WifiInfo info = getWifiInfo(context);

        if (info != null && !RateLimiter.isRateLimited(StringDecoder.decode(new byte[0], new byte[]{}), getConfigTimeout(1608), 
                3)) {
            // Records when the SSID was last read. getCachedSimState's storeValue compares this
            // against wifiScanThreshold.
            lastWifiScanTime = System.currentTimeMillis();
            String ssidStr = info.getSSID();
            if (!TextUtils.isEmpty(ssidStr)) {
                // A change counts only on API 29 and later, from a non-empty previous SSID, and
                // only when this read comes after the last getCachedSimState fetch.
                boolean needClear = !TextUtils.isEmpty(ssid) && !TextUtils.equals(ssid, ssidStr) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && lastWifiScanTime > wifiScanThreshold;
                
                if (needClear) {
                    Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), 
                        StringDecoder.decode(new byte[0], new byte[]{}) + ssid + StringDecoder.decode(new byte[0], new byte[]{}) + ssidStr);
                    
                    // Clears the stored record and shortens the next getOrLoad expiry from one
                    // hour to ten minutes.
                    lastSsidRecord = "";
                    cacheExpireMillis = 600000L;
                }
            }

            // Assigned even when the new SSID is empty or null. The next call then returns that
            // value.
            ssid = ssidStr;
            Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + ssid);
        }

        return ssid;
    }

    public static synchronized int getRssi(Context context) {
        // Needs keys 1500 and 1505 to be reportable, or returns 0. The refresh uses the key-1505
        // duration.
        if (!ActionControl.getInstance().isReportable(1500)) {
            return 0;
        }
        
        if (!ActionControl.getInstance().isReportable(1505)) {
            return 0;
        }
        
        WifiInfo info = getWifiInfo(context);

        if (info != null && !RateLimiter.isRateLimited(StringDecoder.decode(new byte[0], new byte[]{}), getConfigTimeout(1505), 
                3)) {
            rssi = info.getRssi();
            Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + rssi);
        }

        return rssi;
    }

    public static String getWlanMacAddress() {
        return wlanMacAddress;
    }

    /**
     * Written by the getCachedWlanMacAddress callback with the secure-settings value.
     */
    public static String wlanMacAddress = "";

    @TargetApi(19)
    public static String getExternalFilesPath(Context context) {
        if (context == null) {
            return "";
        }

        try {
            // Queries only while no path is known and the decoded limiter key has not fired within
            // the last 30000 ms, so repeated misses retry at most every 30 s.
            boolean needQuery = TextUtils.isEmpty(externalFilesPath) && (!RateLimiter.isRateLimited(StringDecoder.decode(new byte[0], new byte[]{}), 30000L));
            
            if (needQuery) {
                File filesDir = JConstants.getAppContext(context).getExternalFilesDir(null);
                // A null external files directory makes requireNonNull throw. The catch below
                // swallows that, and the method falls back to the decoded default.
                File ancestorDir = findAncestorDir(Objects.requireNonNull(filesDir));
                
                if (ancestorDir != null) {
                    externalFilesPath = ancestorDir.getAbsolutePath();
                }
                
                Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), 
                    StringDecoder.decode(new byte[0], new byte[]{}) + externalFilesPath);
            }
        } catch (Throwable th) {
        }

        // Returns the decoded default until a path is found. After that, the path is reused with
        // no further lookup.
        return TextUtils.isEmpty(externalFilesPath) 
            ? StringDecoder.decode(new byte[0], new byte[]{}) 
            : externalFilesPath;
    }

    /**
     * Walks up from appFilesDir, checking only the ancestors and never the starting directory
     * itself. It returns the first parent whose name equals the decoded constant, or null once the
     * root has no parent.
     */
    public static File findAncestorDir(File appFilesDir) {
        File parentFile = appFilesDir.getParentFile();
        
        if (parentFile == null) {
            return null;
        }
        
        if (!parentFile.getName().equals(StringDecoder.decode(new byte[0], new byte[]{}))) {
            return findAncestorDir(parentFile);
        }
        
        return parentFile;
    }

    public static String readSubscriberId(Context context) {
        String subscriberId = "";
        try {
            // Returns "" when JConstants.isAndroidQ says so, or when the permission check fails.
            boolean isAndroidQ = JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[0], new byte[]{}));
            if (isAndroidQ) {
                return "";
            }

            if (!hasPermission(context, StringDecoder.decode(new byte[0], new byte[]{}))) {
                return "";
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                StringDecoder.decode(new byte[0], new byte[]{}));
            // TelephonyManager may return null here, and that null is returned as-is.
            subscriberId = telephonyManager.getSubscriberId();

            Logger.notice(StringDecoder.decode(new byte[0], new byte[]{}), 
                StringDecoder.decode(new byte[0], new byte[]{}) + subscriberId);
        } catch (Throwable th) {
            Logger.notice(StringDecoder.decode(new byte[0], new byte[]{}), 
                StringDecoder.decode(new byte[0], new byte[]{}) + th.getMessage());
        }

        // Stays "" if an exception happens before the assignment.
        return subscriberId;
    }

    /**
     * Same flow as readSubscriberId, but only Exception is caught: an Error thrown here reaches
     * the caller.
     */
    public static String readDeviceId(Context context) {
        String deviceId = "";
        try {
            boolean isAndroidQ = JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[0], new byte[]{}));
            if (isAndroidQ) {
                return "";
            }
            
            if (!hasPermission(context, StringDecoder.decode(new byte[0], new byte[]{}))) {
                return "";
            }
            
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                StringDecoder.decode(new byte[0], new byte[]{}));
            deviceId = telephonyManager.getDeviceId();
            Logger.notice(StringDecoder.decode(new byte[0], new byte[]{}), 
                StringDecoder.decode(new byte[0], new byte[]{}) + deviceId);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[0], new byte[]{}), e.getMessage());
        }

        return deviceId;
    }

    public static String readSimSerialNumber(Context context, String customId) {
        // Starts from customId, so the caller's value comes back when the permission is missing,
        // the manager is null, or an exception happens before assignment. The Android Q path alone
        // returns "".
        String simSerialNumber = customId;
        try {
            if (JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[0], new byte[]{}))) {
                return "";
            }

            if (hasPermission(context, StringDecoder.decode(new byte[0], new byte[]{}))) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        StringDecoder.decode(new byte[0], new byte[]{}));

                if (telephonyManager != null) {
                    // May be null from the platform, and that null is returned as-is.
                    simSerialNumber = telephonyManager.getSimSerialNumber();
                    Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + simSerialNumber);
                }
            } else {
                Logger.notice(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}));
            }
        } catch (Throwable th) {
            Logger.notice(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + th.getMessage());
        }

        return simSerialNumber;
    }

    public static String ssid = "";

    public static synchronized int getNetworkId(Context context) {
        // Same gates and throttling as getRssi. When reporting is off, -1 is returned instead of
        // 0.
        if (!ActionControl.getInstance().isReportable(1500)) {
            return -1;
        }
        
        if (!ActionControl.getInstance().isReportable(1505)) {
            return -1;
        }
        
        WifiInfo info = getWifiInfo(context);

        if (info != null && !RateLimiter.isRateLimited(StringDecoder.decode(new byte[0], new byte[]{}), getConfigTimeout(1505), 
                3)) {
            networkId = info.getNetworkId();
            Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + networkId);
        }

        return networkId;
    }

    public static String getSubscriberId3() {
        return subscriberId;
    }

    public static String getMacAddressOrFallback(Context context, String fallback) {
        String macAddress = getMacAddressFromSources(context, fallback);

        return macAddress;
    }

    /**
     * When CoreInfo reports that collection is disabled, fallback is returned unchanged. Otherwise
     * the legacy WifiInfo read is tried first, then the network interface. The first value that
     * passes HashUtils.isValidMac replaces fallback.
     */
    public static String getMacAddressFromSources(Context context, String fallback) {
        String tag;
        String message;
        if (!CoreInfo.isCollectEnabled(context)) {
            tag = StringDecoder.decode(new byte[0], new byte[]{});
            message = StringDecoder.decode(new byte[0], new byte[]{});
        } else {
            String macAddress = getMacAddressLegacy(context);
            if (!HashUtils.isValidMac(macAddress)) {
                macAddress = readMacFromNetworkInterface(context);
            }
            if (HashUtils.isValidMac(macAddress)) {
                fallback = macAddress;
            }
            tag = StringDecoder.decode(new byte[0], new byte[]{});
            message = StringDecoder.decode(new byte[0], new byte[]{}) + fallback;
        }
        Logger.debug(tag, message);
        return fallback;
    }

    @SuppressLint("MissingPermission")
    public static String getMacAddressLegacy(Context context) {
        String macAddress = "";

        // Reads WifiInfo only below API 23 and with the decoded permission. On later versions the
        // result is "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && hasPermission(context, StringDecoder.decode(new byte[0], new byte[]{}))) {
            try {
                macAddress = getMacAddressFromWifi(context);
                Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + macAddress);
            } catch (Exception e) {
                Logger.info(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}), e);
            }
        }

        return macAddress;
    }

    /**
     * Needs the permission and Wi-Fi switched on. It then scans every interface for one whose name
     * matches the decoded constant, ignoring case, and formats that interface's hardware address.
     */
    public static String readMacFromNetworkInterface(Context context) {
        String macAddress = "";
        boolean wifiEnabled = false;
        try {
            if (hasPermission(context, StringDecoder.decode(new byte[0], new byte[]{}))) {
                wifiEnabled = ((WifiManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(new byte[0], new byte[]{})))
                        .isWifiEnabled();
            }

            // Without permission, wifiEnabled stays false, so this returns "" before any interface
            // is scanned.
            if (!wifiEnabled) {
                Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}),
                    StringDecoder.decode(new byte[0], new byte[]{}));
                return "";
            }

            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Only the first matching interface with a non-empty hardware address is used. The
                // break below stops the search there.
                if (StringDecoder.decode(new byte[0], new byte[]{}).equalsIgnoreCase(networkInterface.getName())) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (byte part : hardwareAddress) {
                            builder.append(String.format(Locale.ENGLISH,
                                StringDecoder.decode(new byte[0], new byte[]{}), Byte.valueOf(part)));
                        }
                        // drop the trailing separator
                        if (builder.length() > 0) {
                            // Removes the last character the per-byte format appended.
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        macAddress = builder.toString();
                        Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}),
                            StringDecoder.decode(new byte[0], new byte[]{}) + macAddress);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.notice(StringDecoder.decode(new byte[0], new byte[]{}),
                StringDecoder.decode(new byte[0], new byte[]{}) + e.getMessage());
        }

        // Guards the case where the permission check or the WifiManager call threw before Wi-Fi
        // could be confirmed on. The result is then forced to "".
        if (!wifiEnabled) {
            Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}),
                StringDecoder.decode(new byte[0], new byte[]{}) + macAddress);
            macAddress = "";
        }
        return macAddress;
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddressFromWifi(Context context) {
        // Needs keys 2007 and 1606. The refresh uses the key-1606 duration, and the macAddress
        // field is returned, which is null before its first assignment.
        if (!ActionControl.getInstance().isReportable(2007)) {
            return "";
        }
        
        if (!ActionControl.getInstance().isReportable(1606)) {
            return "";
        }

        WifiInfo info = getWifiInfo(context);

        if (info != null && !RateLimiter.isRateLimited(StringDecoder.decode(new byte[0], new byte[]{}), getConfigTimeout(1606), 
                3)) {
            macAddress = info.getMacAddress();
            Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), StringDecoder.decode(new byte[0], new byte[]{}) + macAddress);
        }

        return macAddress;
    }

    public static String getSimSerial(Context context, String customId) {
        return readSimSerialNumber(context, customId);
    }

    /**
     * Returns the secure-settings value from readSecureSetting, which is "" unless it passes
     * HashUtils.matchesFormat.
     */
    public static String getAndroidId(Context context) {
        return readSecureSetting(context);
    }

    public static String getDeviceId2(Context context) {
        return readDeviceId(context);
    }

    public static String getSubscriberId2(Context context) {
        return readSubscriberId(context);
    }

    public static boolean isCachedEnabled(final Context context) {
        // Reportable key 2500. The RootChecker result is cached in cachedFlag1. A null or
        // non-Boolean result gives false.
        if (!ActionControl.getInstance().isReportable(2500)) {
            return false;
        }

        Object result = CallLimiter.getOrLoadSimple(context, 2500, new CallLimiter.DefaultCallback() {
            @Override
            public Object fetchValue() {
                return new RootChecker(context).isRooted();
            }

            @Override
            public void storeValue(Object obj) {
                if (obj instanceof Boolean) {
                    setCachedFlag1((Boolean) obj);
                }
            }

            @Override
            public Object getStoredValue() {
                return getCachedFlag1();
            }
        });
        return result instanceof Boolean ? (boolean) (Boolean) result : false;
    }

    public static boolean getCachedEnvironmentFlag(final Context context) {
        // Reportable key 1027. EnvironmentChecker runs with the first and third flags false and
        // the second true, and the Boolean result is cached in cachedFlag2.
        if (!ActionControl.getInstance().isReportable(1027)) {
            return false;
        }

        Object result = CallLimiter.getOrLoadSimple(context, 1027, new CallLimiter.DefaultCallback() {
            @Override
            public Object fetchValue() {
                return EnvironmentChecker.of(context).withFirstFlag(false).withSecondFlag(true)
                        .withThirdFlag(false).check();
            }

            @Override
            public void storeValue(Object obj) {
                if (obj instanceof Boolean) {
                    setCachedFlag2((Boolean) obj);
                }
            }

            @Override
            public Object getStoredValue() {
                return getCachedFlag2();
            }
        });
        return result instanceof Boolean ? (boolean) (Boolean) result : false;
    }

    public static String getIpAddress() {
        // Memoized. Only a found address is stored, so a failed lookup is retried on the next
        // call.
        if (!TextUtils.isEmpty(ipAddress)) {
            return ipAddress;
        }
        
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order. IPv6
            // addresses are skipped.
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); 
                 interfaces.hasMoreElements(); ) {
                
                NetworkInterface networkInterface = interfaces.nextElement();
                
                for (Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); 
                     addresses.hasMoreElements(); ) {
                    
                    InetAddress address = addresses.nextElement();
                    boolean isValidAddress = !address.isLoopbackAddress() && address instanceof Inet4Address;
                    
                    if (isValidAddress) {
                        ipAddress = address.getHostAddress();
                        return ipAddress;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and give "", so the memo stays empty.
            Logger.notice(StringDecoder.decode(new byte[0], new byte[]{}), 
                StringDecoder.decode(new byte[0], new byte[]{}) + e.getMessage());
        }
        
        return "";
    }

    public static String trimString(String input) {
        // A null input is returned as null, not as "".
        if (input != null) {
            input = input.trim();
        }
        return input;
    }

    public static String getLastSsidRecord() {
        return lastSsidRecord;
    }

    public static boolean hasRequestedPermission(Context context, String permission) {
        // Thrown outside the try, so a null context or an empty permission always reaches the
        // caller.
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], new byte[]{}));
        }
        
        try {
            // The value 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions.
            PackageInfo packageInfo = getPackageInfo(context, 4096);
            if (packageInfo != null) {
                String[] permissions = packageInfo.requestedPermissions;
                
                // If the app requests no permissions, the array is null. The resulting exception
                // is caught and logged, and the method returns false.
                for (String p : permissions) {
                    if (permission.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            Logger.noticeQuiet(StringDecoder.decode(new byte[0], new byte[]{}), 
                StringDecoder.decode(new byte[0], new byte[]{}) + th.getMessage());
        }
        
        return false;
    }

    public static WifiInfo getWifiInfo(Context context) {
        // While the decoded limiter key is within the key-1505 duration, the previous snapshot is
        // returned, and it may be null. The Wi-Fi getters therefore pass two throttles: this one
        // and their own.
        boolean isRateLimited = RateLimiter.isRateLimited(StringDecoder.decode(new byte[0], new byte[]{}), getConfigTimeout(1505));
        
        if (isRateLimited) {
            return wifiInfo;
        }
        
        try {
            Context appContext = context.getApplicationContext();
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(
                StringDecoder.decode(new byte[0], new byte[]{}));
            
            // Without a WifiManager or the decoded permission, the previous snapshot is kept and
            // returned.
            if (wifiManager != null && hasPermission(context, StringDecoder.decode(new byte[0], new byte[]{}))) {
                // Assigned before toString runs, so a null connection info is stored. The
                // exception that follows is then swallowed.
                wifiInfo = wifiManager.getConnectionInfo();
                Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), 
                    StringDecoder.decode(new byte[0], new byte[]{}) + wifiInfo.toString());
            }
        } catch (Throwable th) {
        }
        
        return wifiInfo;
    }

    public static String readSecureSetting(Context context) {
        String secureSetting = "";
        try {
            // Reads a Settings.Secure entry named by a decoded key. Failures leave the value
            // empty.
            secureSetting = Settings.Secure.getString(context.getContentResolver(), 
                StringDecoder.decode(new byte[0], new byte[]{}));
            Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), 
                StringDecoder.decode(new byte[0], new byte[]{}) + secureSetting);
        } catch (Throwable th) {
        }

        // Only values accepted by HashUtils.matchesFormat are returned. Anything else, including
        // null, becomes "".
        if (HashUtils.matchesFormat(secureSetting)) {
            return secureSetting;
        }

        return "";
    }

    public static String getNetworkType(Context context) {
        // Reportable key 1504. No active network gives a decoded default, and a null type name
        // gives another decoded default.
        if (!ActionControl.getInstance().isReportable(1504)) {
            return "";
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[0], new byte[]{}));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return StringDecoder.decode(new byte[0], new byte[]{});
            }

            String typeName = activeNetworkInfo.getTypeName();
            String subtypeName = activeNetworkInfo.getSubtypeName();
            if (typeName == null) {
                typeName = StringDecoder.decode(new byte[0], new byte[]{});
            } else if (!HashUtils.isBlank(subtypeName)) {
                // Appends the subtype after a decoded separator when it is not blank. Example:
                // "MOBILE" with subtype "LTE" gives "MOBILE", then the separator, then "LTE".
                typeName = typeName + StringDecoder.decode(new byte[0], new byte[]{}) + subtypeName;
            }

            return typeName;
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode(new byte[0], new byte[]{});
        }
    }

    public static String callStaticStringMethod(Context context, String methodName, String defaultValue) {
        String result = "";
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Loads a class named by a decoded constant through the context's class loader. It
            // then calls a static method, also named by a decoded constant, that takes two
            // strings.
            Class<?> clazz = classLoader.loadClass(StringDecoder.decode(new byte[0], new byte[]{}));

            // The argument named methodName is passed as the first string argument, not as the
            // name of the method invoked. defaultValue is the second argument.
            result = (String) ReflectUtil.invokeStatic(clazz, StringDecoder.decode(new byte[0], new byte[]{}), 
                new Object[]{methodName, defaultValue}, 
                new Class[]{String.class, String.class});
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException is rethrown. Every other failure, including a non-String
            // result, leaves "".
            throw e;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns false only when all of these hold: the first reflected value equals a decoded
     * constant, the second is non-empty, and the third starts with a decoded prefix. Every other
     * combination, including reflection failures that yield "", returns true.
     */
    public static boolean isSafeEnvironment(Context context) {
        String launchMode = callStaticStringMethod(context, 
            StringDecoder.decode(new byte[0], new byte[]{}), "");
        Logger.debug(StringDecoder.decode(new byte[0], new byte[]{}), 
            StringDecoder.decode(new byte[0], new byte[]{}) + launchMode);
        
        String appName = callStaticStringMethod(context, 
            StringDecoder.decode(new byte[0], new byte[]{}), "");
        
        if (!TextUtils.isEmpty(launchMode) && 
            StringDecoder.decode(new byte[0], new byte[]{}).equals(launchMode) && 
            !TextUtils.isEmpty(appName)) {
            
            String processName = callStaticStringMethod(context, 
                StringDecoder.decode(new byte[0], new byte[]{}), "");
            
            if (!TextUtils.isEmpty(processName) && 
                processName.startsWith(StringDecoder.decode(new byte[0], new byte[]{}))) {
                
                Logger.notice(StringDecoder.decode(new byte[0], new byte[]{}), 
                    StringDecoder.decode(new byte[0], new byte[]{}));
                return false;
            }
        }
        return true;
    }

    /**
     * Each setter returns the value it stored, so it can be used inside an expression.
     */
    public static Boolean setCachedFlag2(Boolean flag) {
        cachedFlag2 = flag;
        return flag;
    }

    public static Boolean setCachedFlag1(Boolean flag) {
        cachedFlag1 = flag;
        return flag;
    }

    public static String setDeviceId(String id) {
        deviceId = id;
        return id;
    }

    public static String setLastSsidRecord(String record) {
        lastSsidRecord = record;
        return record;
    }

    public static long setWifiScanThreshold(long threshold) {
        wifiScanThreshold = threshold;
        return threshold;
    }

    public static String setSubscriberId(String id) {
        subscriberId = id;
        return subscriberId;
    }

    public static long getLastWifiScanTime() {
        return lastWifiScanTime;
    }

    public static String setSsid(String ssid) {
        DeviceInfo2.ssid = ssid;
        return ssid;
    }

    public static String setSimSerialNumber(String serialNumber) {
        simSerialNumber = serialNumber;
        return simSerialNumber;
    }

    public static String setWlanMacAddress(String address) {
        wlanMacAddress = address;
        return wlanMacAddress;
    }

    /**
     * Time of the last getCachedSimState fetch. It is compared with lastWifiScanTime to tell which
     * happened more recently.
     */
    public static long wifiScanThreshold;

    public static long getWifiScanThreshold() {
        return wifiScanThreshold;
    }

    public static int getConfigTimeout(int key) {
        int intValue = ActionControl.getInstance().getDurationMillis(key);
        // A configured duration of zero or less falls back to 600000 ms (ten minutes). Example: 0
        // gives 600000, and 5000 stays 5000.
        return intValue <= 0 ? 600000 : intValue;
    }

}
