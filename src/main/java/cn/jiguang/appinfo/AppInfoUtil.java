/*
 * Collects identity data about the host app (app key, channel, version name and code) and
 * validates the app key and the declared or granted permissions. Results are cached in static
 * fields, so lookups through PackageManager and manifest meta-data happen only until a usable
 * value is found. getAppKey feeds checkAppKey, getVersionInfo relies on getVersionCode, and both
 * setChannel and checkRequiredPackages go through getChannel. The static initializer fills three
 * name lists that only checkRequiredPackages reads.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.internal.JConstants;

import cn.jiguang.bridge.ActionRouter;
import cn.jiguang.log2.Logger;
import cn.jiguang.prefs.PrefKey;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.util2.PackageUtils;
import cn.jiguang.util2.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

import app.codec.StringDecoder;

public class AppInfoUtil {

    /**
     * Cache for the meta-data key; once non-empty, loadAppKeyFromMetaData returns it without
     * touching PackageManager.
     */
    public static String cachedAppKey = "";
    /** 应用版本信息，包含版本名称和 code */
    public static Pair<String, Long> versionInfo;
    /**
     * Null means not yet resolved; getChannel retries the lookup only while this stays null, so a
     * missing meta-data entry is looked up again on the next call.
     */
    public static String channel;
    /** 为 null 时优先使用 JConstants.APP_KEY；读取出错后置为 false */
    public static Boolean appKeyChecked;

    /**
     * Names here are passed to isPermissionGranted; any one not granted makes
     * checkRequiredPackages fail.
     */
    public static final ArrayList<String> criticalPackages = new ArrayList<>();
    /**
     * Names here are only checked as requested, and a missing one is logged as a warning without
     * failing.
     */
    public static final ArrayList<String> optionalPackages = new ArrayList<>();
    public static final ArrayList<String> warnComponents = new ArrayList<>();

    static {
        // These lists are filled once at class load, before any checkRequiredPackages call
        // iterates them.
        criticalPackages.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        criticalPackages.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        warnComponents.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        warnComponents.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        warnComponents.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        optionalPackages.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        optionalPackages.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        optionalPackages.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        optionalPackages.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    /**
     * Prefers JConstants.APP_KEY while appKeyChecked is still null and the constant is non-empty.
     * Once reading it throws, appKeyChecked becomes false, so every later call skips the constant
     * and goes straight to meta-data.
     */
    public static String getAppKey(Context context) {
        String appKey = "";
        try {
            Boolean checked = appKeyChecked;
            String jg = JConstants.APP_KEY;
            if (checked == null && !TextUtils.isEmpty(jg)) {
                return jg;
            }
        } catch (Throwable t) {
            appKeyChecked = false;
        }
        appKey = loadAppKeyFromMetaData(context);
        return appKey;
    }

    /**
     * 从宿主 manifest 的 meta-data 中读取 AppKey，结果缓存在 cachedAppKey 中.
     */
    public static String loadAppKeyFromMetaData(Context context) {

        // Fast path: a cached key short-circuits all lookups.
        if (!TextUtils.isEmpty(cachedAppKey)) {
            return cachedAppKey;
        }

        try {

            // 获取APP KEY
            if (TextUtils.isEmpty(cachedAppKey)) {
                String appKeyFromMetaData;
                if (null != context) {
                    String pkgName = context.getPackageName();
                    // GET_META_DATA is required; without it applicationInfo.metaData is null and
                    // no key could be read.
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    if (null != applicationInfo && null != applicationInfo.metaData) {
                        appKeyFromMetaData = getMetaString(applicationInfo.metaData, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(appKeyFromMetaData)) {
                            // Lowercased with the default locale, e.g. "AbC" becomes "abc".
                            appKeyFromMetaData = appKeyFromMetaData.toLowerCase(Locale.getDefault());
                        }
                    } else {
                        // With no meta-data the cache stays empty, so the next call tries the
                        // lookup again.
                        appKeyFromMetaData = "";
                    }
                    if (!TextUtils.isEmpty("") && !TextUtils.isEmpty(appKeyFromMetaData)) {
                        String appKeyFromJG = "".toLowerCase(Locale.getDefault());
                        if (!appKeyFromJG.contains(appKeyFromMetaData)) {
                            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + appKeyFromMetaData + StringDecoder.decode(new byte[]{}, new byte[]{}) + appKeyFromJG);
                            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            cachedAppKey = appKeyFromMetaData;
                        }
                    } else {
                        cachedAppKey = appKeyFromMetaData;
                    }
                } else {
                    // A null context caches nothing, and the current cachedAppKey is returned.
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

        } catch (Throwable ignored) {
        }
        // Exceptions such as a missing package are swallowed above, so callers get whatever was
        // cached before the failure.
        return cachedAppKey;
    }

    /**
     * 从 meta-data Bundle 中获取某个 Key 的值，不存在时返回 null.
     */
    public static String getMetaString(Bundle metaData, String key) {
        if (null == metaData) {
            return null;
        }
        // Bundle.get rather than getString, so a non-string value such as the integer 123 is still
        // returned as "123".
        Object value = metaData.get(key);
        return (null == value) ? null : value.toString();
    }

    public static String getChannel(Context context) {
        if (channel == null && context != null) {
            try {
                String str;
                // The session helper is the first source; when it gives a non-null value, manifest
                // meta-data is not consulted.
                channel = ReportHelper.getSessionId(context);
                if (channel != null) {
                    str = StringDecoder.decode(new byte[]{}, new byte[]{});
                    Logger.debugDebugOnly(str, StringDecoder.decode(new byte[]{}, new byte[]{}) + channel);
                } else {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null && appInfo.metaData != null) {
                        channel = getMetaString(appInfo.metaData,
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(channel)) {
                            // Cleanup runs only on a non-empty meta-data value.
                            channel = StringUtils.stripSpecialChars(channel);
                        }
                    }
                    str = StringDecoder.decode(new byte[]{}, new byte[]{});
                    Logger.debugDebugOnly(str, StringDecoder.decode(new byte[]{}, new byte[]{}) + channel);
                }
            } catch (Throwable e) {

            }
        }
        return channel;
    }

    /**
     * Stores the value in memory and persists it through PrefsUtil. The getChannel call below then
     * returns it directly unless the argument was null, in which case it resolves the channel
     * again.
     */
    public static void setChannel(Context context, String channel) {
        AppInfoUtil.channel = channel;
        PrefKey<String> channelKey = (PrefKey<String>) ((PrefKey) PrefKey.stringEmptyPlain()).setValue(channel);
        PrefsUtil.save(context, new PrefKey[]{channelKey});
        // 重新获取渠道
        getChannel(context);
    }

    /**
     * 获取APP版本
     */
    public static Pair<String, Long> getVersionInfo(Context context) {
        // Only a successful read is cached; a null PackageInfo or an exception leaves versionInfo
        // null, so the next call retries.
        if (null == versionInfo) {
            try {
                // 获取PackageInfo
                PackageInfo info = PackageUtils.getCurrentPackageInfo(context, 0);
                if (info != null) {
                    String versionName = info.versionName;
                    String version = versionName;
                    // A null versionName throws here and lands in the catch, so nothing is cached.
                    byte[] nameBytes = versionName.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (nameBytes.length > 30) {
                        // Names longer than 30 encoded bytes keep only the first 30 bytes, e.g. a
                        // 40-byte name is cut to 30. The String constructor decodes them with the
                        // platform default charset.
                        version = new String(nameBytes, 0, 30);
                    }
                    long versionCode = getVersionCode(info);
                    Pair<String, Long> versionInfo = new Pair<String, Long>(version, versionCode);
                    AppInfoUtil.versionInfo = versionInfo;
                } else {
                    Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Throwable e) {
                Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return versionInfo;
    }

    public static long getVersionCodeLegacy(PackageInfo packageInfo) {
        // The int versionCode field is widened to long.
        return packageInfo.versionCode;
    }

    /** 检查AppKey是否正确 */
    public static int checkAppKey(Context context) {
        String appKey = getAppKey(context);
        if (TextUtils.isEmpty(appKey)) {
            Logger.errorPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            PackageUtils.showNotification(context, StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            return 10001;
        }
        String errorHint = null;
        if(appKey.length() != 24){
            errorHint = appKey;
        }
        if (errorHint != null) {
            Logger.errorPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + appKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
            PackageUtils.showNotification(context, StringDecoder.decode(new byte[]{}, new byte[]{}) + appKey + StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            return 1008;
        }
        return 0;
    }

    /**
     * Returns 1001 when a required receiver permission is not requested, and 1002 at the first
     * name in criticalPackages that is not granted. Otherwise it logs warnings for the other lists
     * and returns 0.
     */
    public static int checkRequiredPackages(Context context) {

        // 检测渠道信息
        getChannel(context);

        // The receiver-permission requirement applies only when at least one of these three
        // ModuleChecker flags is set.
        if (ModuleChecker.getInstance().getClassOneFound() || ModuleChecker.getInstance().getClassTwoFound() || ModuleChecker.getInstance().getClassFiveFound()) {

            // The permission name is the app's package name followed by the SdkBootstrap suffix,
            // so it differs for each host app.
            String receiverPermission = context.getPackageName() + SdkBootstrap.receiverPermission;
            if (!PackageUtils.hasRequestedPermission(context, receiverPermission)) {
                Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + receiverPermission);
                return 1001;
            }
            // Adding it to criticalPackages makes the granted check below cover this permission
            // too.
            criticalPackages.add(receiverPermission);
        }

        for (String Permissions : criticalPackages) {
            if (!PackageUtils.isPermissionGranted(context, Permissions)) {
                Logger.errorDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Permissions);
                return 1002;
            }
        }

        // Missing optional entries only produce warnings and never change the return code.
        for (String Permissions : optionalPackages) {
            if (!PackageUtils.hasRequestedPermission(context, Permissions)) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Permissions);
            }
        }

        for (String Permissions : warnComponents) {
            if (!PackageUtils.hasRequestedPermission(context, Permissions)) {
                Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Permissions + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        // Reached only after every check has passed, just before the success code is returned.
        ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);

        return 0;
    }

    public static long getVersionCode(PackageInfo packageInfo) {
        // From API 28, getLongVersionCode also carries versionCodeMajor in the upper 32 bits.
        // Older releases fall back to the int field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        } else {
            return getVersionCodeLegacy(packageInfo);
        }
    }
}
