/*
 * Gathers package, process, permission, notification and broadcast helpers used by the SDK, all as
 * static methods sharing static caches. Lookups of package metadata go through
 * getPackageInfoByName, which sends this app's own package to getPackageInfoWithFlags and caches
 * other packages per flag value. Own-package info is kept in currentPackageInfo together with the
 * union of flags it was fetched with in cachedFlags, so one wide fetch serves later narrower
 * requests. The process name, package name and service process name are cached in static fields
 * after the first non-empty lookup. Several small getters fetch a String or Boolean through
 * ActionRouter.getData and fall back to "" or false on any other result.
 */
package cn.jiguang.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.jiguang.bridge.ActionRouter;
import cn.jiguang.deviceid.ReceiverRegistrar;
import cn.jiguang.log2.Logger;
import cn.jiguang.startup.SdkBootstrap;

import cn.jpush.android.service.PushReceiver;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import app.codec.StringDecoder;

/**
 * Static-only utility; the static initializer at the bottom seeds packageInfoCache and resets
 * cachedFlags before any method runs.
 */
public class PackageUtils {
    /**
     * Filled by getProcessName on the first lookup that gives a non-empty name and returned as is
     * afterwards.
     */
    public static String processName;
    /**
     * Set by the first successful getServiceProcessName call; after it is non-empty, later calls
     * return it whatever class they pass.
     */
    public static String serviceProcessName;
    /**
     * Starts empty so getPackageName knows it must ask the Context the first time.
     */
    public static String packageName = "";
    /**
     * Holds the id passed to notify by showNotification; cancelNotification does nothing while it
     * is still 0.
     */
    public static int notificationId;
    public static String extraValue = "";
    public static String extraLabel = "";
    public static String extraTag = "";
    public static String extraName = "";
    /**
     * Own-package info from the last successful wide fetch in getPackageInfoWithFlags; valid for
     * any flag bits recorded in cachedFlags.
     */
    public static PackageInfo currentPackageInfo;
    /**
     * Per other package, a map from flag value to its PackageInfo; a failed lookup is stored as an
     * empty PackageInfo, which readers treat as absent.
     */
    public static HashMap<String, HashMap<Integer, PackageInfo>> packageInfoCache;
    /**
     * Own-package results keyed by the exact flag value, used only when the wide fetch in
     * getPackageInfoWithFlags returned null or threw.
     */
    public static final HashMap<Integer, PackageInfo> flagPackageInfoCache;
    /**
     * Bitwise union of every flag set requested for currentPackageInfo; getCachedPackageInfo tests
     * a request against it with a bitwise AND.
     */
    public static int cachedFlags;

    /**
     * Finds the first declared component of the package whose class is clss or a subclass of it,
     * or null when the arguments are missing, no kind matches, or nothing is found.
     */
    public static ComponentInfo findComponentInfo(Context context2, String packageName2, Class<?> clss) {
        ComponentInfo componentInfo = null;
        if (context2 == null || TextUtils.isEmpty(packageName2) || clss == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + context2
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName2
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + clss);
        } else {
            try {
                int i = 0;
                // The kind is mapped to the matching PackageManager flag: 1 activities, 2
                // receivers, 4 services, 8 providers; a class of none of these kinds leaves 0, so
                // the switch below picks no array and null is returned.
                if (Service.class.isAssignableFrom(clss)) {
                    i = 4;
                } else if (BroadcastReceiver.class.isAssignableFrom(clss)) {
                    i = 2;
                } else if (Activity.class.isAssignableFrom(clss)) {
                    i = 1;
                } else if (ContentProvider.class.isAssignableFrom(clss)) {
                    i = 8;
                }
                // Fetching with only the one flag asks for just the component array that the
                // switch below reads.
                PackageInfo packageInfoByName = getPackageInfoByName(context2, packageName2, i);
                if (packageInfoByName != null) {
                    ComponentInfo[] componentInfoArr = null;
                    switch (i) {
                        case 1:
                            componentInfoArr = packageInfoByName.activities;
                            break;
                        case 2:
                            componentInfoArr = packageInfoByName.receivers;
                            break;
                        case 4:
                            componentInfoArr = packageInfoByName.services;
                            break;
                        case 8:
                            componentInfoArr = packageInfoByName.providers;
                            break;
                    }
                    // A package that declares no components of this kind gives a null array, not
                    // an empty one.
                    if (componentInfoArr == null) {
                        return null;
                    }
                    int length = componentInfoArr.length;
                    int i2 = 0;
                    while (i2 < length) {
                        ComponentInfo componentInfo2 = componentInfoArr[i2];
                        try {
                            // Loads each declared name with the caller class's loader without
                            // running static initializers; names that fail to load are skipped by
                            // the empty catch, so one missing class does not end the search.
                            if (clss.isAssignableFrom(Class.forName(componentInfo2.name, false, clss.getClassLoader()))) {
                                componentInfo = componentInfo2;
                                return componentInfo;
                            }
                        } catch (Throwable th) {
                        }
                        i2++;
                    }
                }
            } catch (Throwable th2) {
                // Any other failure is logged and the method falls through to return null.
                Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + th2);
            }
        }
        return componentInfo;
    }

    /**
     * Answers from memory only; returns null when nothing cached fits, so callers must then query
     * PackageManager.
     */
    public static PackageInfo getCachedPackageInfo(int i) {
        // A hit needs any overlapping bit, not all of them: with cachedFlags holding 4096, a
        // request for 4096|8192 still returns currentPackageInfo; a request of 0 accepts whatever
        // is there.
        if (currentPackageInfo != null && (i == 0 || (cachedFlags & i) != 0)) {
            return currentPackageInfo;
        } else {
            // Next tries the fallback entry stored under exactly this flag value.
            if (flagPackageInfoCache.containsKey(i) && flagPackageInfoCache.get(i) != null) {
                return flagPackageInfoCache.get(i);
            }
            // For a request of 0 any non-null fallback entry will do, since flag 0 asks for no
            // extra arrays.
            if (i == 0 && flagPackageInfoCache.size() > 0) {
                for (Integer intValue : flagPackageInfoCache.keySet()) {
                    int intValue2 = intValue;
                    PackageInfo packageInfo = flagPackageInfoCache.get(intValue2);
                    if (packageInfo != null) {
                        return packageInfo;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Shortcut for getPackageInfoByName on this app's own package, which routes through the cached
     * getPackageInfoWithFlags.
     */
    public static PackageInfo getCurrentPackageInfo(Context context2, int i) {
        return getPackageInfoByName(context2, getPackageName(context2), i);
    }

    /**
     * Looks up the provider in package str whose authority equals str2; every failure, including
     * an empty provider list, gives null.
     */
    public static ProviderInfo findProviderInfo(Context context2, String str, String str2) {
        if (context2 != null) {
            if (!TextUtils.isEmpty(str)) {
                if (!TextUtils.isEmpty(str2)) {
                    try {
                        // Flag 8 requests the providers array that is scanned below.
                        PackageInfo packageInfoByName = getPackageInfoByName(context2, str, 8);
                        if (!(packageInfoByName == null || packageInfoByName.providers == null)) {
                            if (packageInfoByName.providers.length != 0) {
                                for (ProviderInfo providerInfo : packageInfoByName.providers) {
                                    if (str2.equals(providerInfo.authority)) {
                                        return providerInfo;
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Tries three sources in order and caches the first non-empty one; if all fail the field may
     * end up empty, and the next call tries again.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            // Application.getProcessName exists only from API 28, so older devices go straight to
            // the reflective lookup.
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
            processName = ReflectHelper.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // Last resort; readProcessNameFromFile returns "" on any failure, never null.
            processName = readProcessNameFromFile();
        } catch (Throwable th) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return processName;
    }

    /**
     * Resolves the service for the intent and returns its class name, or "" when nothing resolves,
     * the name is empty, or the required permission str is not granted to the service's package.
     */
    public static String getServiceName(Context context2, Intent intent, String str) {
        try {
            ResolveInfo resolveService = context2.getPackageManager().resolveService(intent, 0);
            PackageManager packageManager = context2.getPackageManager();
            if (resolveService.serviceInfo != null) {
                String name = resolveService.serviceInfo.name;
                if (!TextUtils.isEmpty(name)) {
                    boolean permitted = TextUtils.isEmpty(str)
                            || packageManager.checkPermission(str, resolveService.serviceInfo.packageName) == 0;
                    if (permitted) {
                        return name;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    public static String getServiceProcessName(Context context, Class<?> cls) {
        if (!TextUtils.isEmpty(serviceProcessName)) {
            return serviceProcessName;
        }
        try {
            // Flag 128 is GET_META_DATA; the component is built from this app's package and the
            // class's canonical name, so nested classes must be declared in the manifest under
            // that form.
            serviceProcessName = context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), cls.getCanonicalName()), 128).processName;
        } catch (Exception e) {
        }
        return serviceProcessName;
    }

    /**
     * Unlike getServiceProcessName, this method caches nothing and returns "" when the service is
     * not declared.
     */
    public static String getServiceProcessNameByName(Context context, String serviceName) {
        try {
            return context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), serviceName), 128).processName;
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty input; otherwise the permissions that
     * isPermissionGranted rejects, in input order, which may be an empty list.
     */
    public static List<String> filterNotGranted(Context context, List<String> permissions) {
        if (permissions == null || permissions.size() == 0) {
            return null;
        }
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                notGranted.add(permission);
            }
        }
        return notGranted;
    }

    /**
     * When the system send throws, falls back to broadcastToReceivers, which sends one explicit
     * copy per resolved receiver.
     */
    public static void sendBroadcastSafely(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            broadcastToReceivers(context, intent);
        }
    }

    /**
     * Only shows the notification when isSignatureValid passes; tapping it sends a broadcast to
     * PushReceiver carrying the ticker text and the int i as extras.
     */
    public static void showNotification(Context context, String tikerMsg, int i) {
        if (!isSignatureValid(context)) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The package name added as a category keeps the broadcast tied to this app.
        intent.addCategory(context.getPackageName());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), tikerMsg);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        // Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of any
        // earlier pending intent with the same action, so only the latest ticker and value are
        // delivered.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int icon;
        try {
            icon = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), 0).icon;
        } catch (Throwable th) {
            Logger.errorDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            // If the app icon cannot be read, a system drawable is used so setSmallIcon still gets
            // a valid resource.
            icon = android.R.drawable.ic_menu_share;
        }
        String title = StringDecoder.decode(new byte[]{}, new byte[]{});
        String content = StringDecoder.decode(new byte[]{}, new byte[]{});
        long currentTimeMillis = System.currentTimeMillis();
        Notification notification;
        if (Build.VERSION.SDK_INT >= 11) {
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext()).setContentTitle(title)
                    .setContentText(content).setContentIntent(broadcast).setSmallIcon(icon).setTicker(tikerMsg)
                    .setWhen(currentTimeMillis);
            // From API 26 a notification without a channel is not shown, so the channel is created
            // once (importance 3, default) and reused on later calls.
            if (Build.VERSION.SDK_INT >= 26) {
                if (notificationManager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{})) == null) {
                    notificationManager.createNotificationChannel(new NotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}), 3));
                }
                builder.setChannelId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            notification = builder.getNotification();
            // 34 is FLAG_ONGOING_EVENT (2) plus FLAG_NO_CLEAR (32), so the user cannot swipe it
            // away; only cancelNotification removes it.
            notification.flags = 34;
        } else {
            notification = new Notification(icon, tikerMsg, currentTimeMillis);
            notification.flags = 34;
            try {
                // Before API 11 the content is filled by calling a method reflectively with
                // context, title, text and intent; failures leave a notification with only icon
                // and ticker.
                ReflectHelper.invokeMethod(notification, StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new Object[]{context, title, content, broadcast},
                        new Class[]{Context.class, CharSequence.class, CharSequence.class, PendingIntent.class});
            } catch (Exception e) {
            }
        }
        // The fixed id 10000 means each call replaces the previous notification, and
        // cancelNotification cancels it by this stored value.
        notificationId = 10000;
        notificationManager.notify(10000, notification);
    }

    /**
     * Compares the external storage state with an expected state string; any exception counts as
     * not mounted and is logged.
     */
    public static boolean isExternalStorageMounted() {
        boolean z = false;
        try {
            z = Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
        if (!z) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return z;
    }

    /**
     * Returns this app's own PackageInfo, serving from cache when getCachedPackageInfo finds a
     * match; synchronized so the shared caches and cachedFlags change under the class lock.
     */
    public static synchronized PackageInfo getPackageInfoWithFlags(Context context, int i) {
        String str = getPackageName(context);
        PackageInfo cachedPackageInfo = null;
        try {
            cachedPackageInfo = getCachedPackageInfo(i);
            if (cachedPackageInfo != null) {
                return cachedPackageInfo;
            }
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            int newFlags;
            // The first fetch widens the request to activities, receivers, services, providers,
            // signatures, meta-data and permissions; for i = 4096 that is 4096|1|2|4|8|64|128
            // (plus signing certificates on API 28+), so later requests for any of those bits hit
            // the cache.
            if (cachedFlags == 0) {
                newFlags = i | PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
                        | PackageManager.GET_PROVIDERS | PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA
                        | PackageManager.GET_PERMISSIONS;
                if (Build.VERSION.SDK_INT >= 28) {
                    newFlags |= PackageManager.GET_SIGNING_CERTIFICATES;
                }
            } else {
                newFlags = i;
            }
            // The union grows and never shrinks, so each refetch asks for everything asked for
            // before plus the new bits.
            cachedFlags = newFlags | cachedFlags;
            cachedPackageInfo = context.getPackageManager().getPackageInfo(str, cachedFlags);
            String tag;
            String message;
            if (cachedPackageInfo == null) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // If the wide fetch returns null, the exact flags are tried alone and the result
                // goes into flagPackageInfoCache, leaving currentPackageInfo untouched.
                cachedPackageInfo = context.getPackageManager().getPackageInfo(str, i);
                if (cachedPackageInfo == null) {
                    return cachedPackageInfo;
                }
                flagPackageInfoCache.put(i, cachedPackageInfo);
                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                message = StringDecoder.decode(new byte[]{}, new byte[]{}) + i;
            } else {
                // Only a successful wide fetch replaces currentPackageInfo.
                currentPackageInfo = cachedPackageInfo;
                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                message = StringDecoder.decode(new byte[]{}, new byte[]{}) + i
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedFlags;
            }
            Logger.debugRelease(tag, message);
        } catch (Throwable th) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            try {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Same narrow retry as above when the wide fetch throws, for example when the
                // widened flags are refused.
                cachedPackageInfo = context.getPackageManager().getPackageInfo(str, i);
                if (cachedPackageInfo == null) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    flagPackageInfoCache.put(i, cachedPackageInfo);
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
                }
            } catch (Throwable th3) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + th3.getMessage());
            }
        }
        return cachedPackageInfo;
    }

    /**
     * Returns PackageInfo for a package name with the given flags, or null on a null context, an
     * empty name, negative flags or any failure.
     */
    public static PackageInfo getPackageInfoByName(Context context2, String str, int i) {
        String str2 = str;
        if (context2 == null || TextUtils.isEmpty(str) || i < 0) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        try {
            int indexOf = str.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only a separator after position 0 cuts the name; one at index 0 leaves the name
            // whole.
            if (indexOf > 0) {
                // only the part before the separator is the package name
                str2 = str.substring(0, indexOf);
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + str
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + str2);
            }
            // This app's own package always goes through getPackageInfoWithFlags and its
            // flag-union cache.
            if (TextUtils.equals(getPackageName(context2), str2)) {
                return getPackageInfoWithFlags(context2, i);
            }
            PackageInfo packageInfo = null;
            HashMap<Integer, PackageInfo> hashMap = packageInfoCache.get(str2);
            if (hashMap != null) {
                packageInfo = hashMap.get(i);
                if (packageInfo != null) {
                    // An empty PackageInfo marks an earlier failed lookup, so it is returned as
                    // null without querying again.
                    if (TextUtils.isEmpty(packageInfo.packageName)) {
                        packageInfo = null;
                    }
                    Logger.debugRelease(StringDecoder.decode(new byte[]{-92, -112, -127, -116, -118, -105, -127, -85, -111, -105, -119}, new byte[]{}),
                            StringDecoder.decode(new byte[]{-77, -24, -96, -83, -96, -27, -67, -1, -80, -83, -92, -83, -67, -29, -78, -30, -12, -17, -83, -83, -71, -24, -71, -96, -73, -20, -73, -27, -79, -95, -12, -3, -12, -29, -75, -32, -79, -73, -12}, new byte[]{})
                            + str2
                            + StringDecoder.decode(new byte[]{-98, 71, -44, 11, -45, 0, -120, 71}, new byte[]{}) + i
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageInfo);
                    return packageInfo;
                }
            }
            try {
                Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + str2
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
                // A failed lookup, such as a package that is not installed, leaves packageInfo
                // null instead of ending the method.
                packageInfo = context2.getPackageManager().getPackageInfo(str2, i);
            } catch (Throwable th) {
            }
            // Only names already present as keys are cached, and the inner map is replaced by a
            // new one-entry map, so entries for other flag values of that package are dropped; a
            // null result is stored as an empty PackageInfo.
            if (packageInfoCache.containsKey(str2)) {
                HashMap<Integer, PackageInfo> flagMap = new HashMap<>();
                flagMap.put(i, packageInfo == null ? new PackageInfo() : packageInfo);
                packageInfoCache.put(str2, flagMap);
                Logger.debugRelease(StringDecoder.decode(new byte[]{-51, -55, -24, -43, -29, -50, -24, -14, -8, -50, -32}, new byte[]{}),
                        StringDecoder.decode(new byte[]{-49, -60, -49, -51, -55, -123, -40, -51, -59, -41, -56, -123, -36, -123, -59, -53, -54, -54, -128, -123, -36, -123, -62, -60, -63, -64, -106, -123}, new byte[]{})
                        + str2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
            }
            return packageInfo;
        } catch (Throwable th4) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th4.getMessage());
            return null;
        }
    }

    /**
     * Reads provider info for the given class in the given package; any failure, including a
     * missing declaration, gives null.
     */
    public static ProviderInfo getProviderInfoByClass(Context context2, String packageName2, Class<? extends ContentProvider> cls) {
        try {
            return context2.getPackageManager().getProviderInfo(new ComponentName(packageName2, cls.getName()), 65536);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Asks ActionRouter for a value with no context or arguments; anything but a String, or an
     * exception, gives "".
     */
    public static String getRemoteStringNoArgs() {
        try {
            Object data = ActionRouter.getData(null, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if (data instanceof String) {
                return (String) data;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Caches the first answer from the Context; later calls ignore their argument and may pass
     * null safely only after this first call.
     */
    public static String getPackageName(Context context) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        packageName = context.getPackageName();
        return packageName;
    }

    /**
     * Flag 128 is GET_META_DATA; an undeclared receiver gives "" rather than null.
     */
    public static String getReceiverProcessName(Context context, String receiverName) {
        try {
            return context.getPackageManager().getReceiverInfo(new ComponentName(context.getPackageName(), receiverName), 128).processName;
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Lists the class names of broadcast receivers matching the intent whose package holds the
     * given permission; an empty permission skips the check, and a failure part way through
     * returns the names collected so far.
     */
    public static List<String> getReceiverNames(Context context, Intent intent, String permission) {
        List<String> receiverList = new ArrayList<>();
        try {
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            PackageManager packageManager = context.getPackageManager();
            for (ResolveInfo resolveInfo : receivers) {
                boolean z;
                if (resolveInfo.activityInfo != null) {
                    String name = resolveInfo.activityInfo.name;
                    if (!TextUtils.isEmpty(name)) {
                        if (TextUtils.isEmpty(permission) || packageManager.checkPermission(permission, resolveInfo.activityInfo.packageName) == 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        if (z) {
                            receiverList.add(name);
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
        return receiverList;
    }

    /**
     * Sends one explicit broadcast per resolved receiver, so a receiver that fails to receive does
     * not stop the others.
     */
    public static void broadcastToReceivers(Context context, Intent originalIntent) {
        try {
            List<String> receivers = getReceiverNames(context, originalIntent, null);
            if (receivers == null || receivers.isEmpty()) {
                Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIntent.getAction());
                return;
            }
            for (String receiverName : receivers) {
                try {
                    // The intent is cloned each time so setting the component for one receiver
                    // does not change the caller's intent or the next copy.
                    Intent intent = (Intent) originalIntent.clone();
                    // The component pairs this app's package with each resolved class name.
                    intent.setComponent(new ComponentName(context.getPackageName(), receiverName));
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + originalIntent.getAction());
                }
            }
        } catch (Throwable e2) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e2.getMessage());
        }
    }

    /**
     * Registers a null receiver for an action under this app's receiver permission and reads the
     * returned intent; returns -1 for a null context, a failed registration, or a first extra
     * other than 2 or 5.
     */
    public static int getRegistrationState(Context context) {
        if (context == null) {
            return -1;
        }
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intent intent = null;
        try {
            intent = ReceiverRegistrar.registerReceiver(context, null, intentFilter, context.getPackageName() + SdkBootstrap.receiverPermission, null);
        } catch (SecurityException e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e2) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e2.getMessage());
        }
        if (intent == null) {
            return -1;
        }
        int state = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        if (state != 2 && state != 5) {
            return -1;
        }
        // Only when the state check passes is the second int extra returned, itself -1 when
        // absent.
        return intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
    }

    /**
     * Reads at most 256 bytes from a file, stopping at the first zero byte or end of stream, and
     * decodes them with a named charset; any failure gives "".
     */
    public static String readProcessNameFromFile() {
        FileInputStream fileInputStream = null;
        String str = "";
        try {
            String path = StringDecoder.decode(new byte[]{}, new byte[]{});
            fileInputStream = new FileInputStream(path);
            byte[] bArr = new byte[256];
            int i = 0;
            while (true) {
                int read = fileInputStream.read();
                // read() returns -1 at end of stream and 0 at a terminating NUL byte; both end the
                // name.
                if (read <= 0 || i >= 256) {
                    break;
                }
                bArr[i] = (byte) read;
                i++;
            }
            // The stream is closed on both branches here; the outer catch closes it only when an
            // exception skipped these.
            if (i > 0) {
                str = new String(bArr, 0, i, StringDecoder.decode(new byte[]{}, new byte[]{}));
                try {
                    fileInputStream.close();
                } catch (Throwable th) {
                }
            } else {
                try {
                    fileInputStream.close();
                } catch (Throwable th2) {
                }
            }
        } catch (Throwable th3) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable th4) {
                }
            }
        }
        return str;
    }

    /**
     * Returns true on devices before API 23, where permissions are granted at install; any
     * exception gives false.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        boolean z = false;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // Apps targeting 23 or later use the runtime permission check, where 0 is
                // PERMISSION_GRANTED.
                if (context.getApplicationInfo().targetSdkVersion >= 23) {
                    z = context.checkSelfPermission(permission) == 0;
                } else {
                    // Older target apps are checked through app-ops; a permission with no app-op
                    // counts as granted, and mode 0 is MODE_ALLOWED.
                    String op = AppOpsManager.permissionToOp(permission);
                    z = op == null || ((AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            .noteProxyOpNoThrow(op, context.getPackageName()) == 0;
                }
            } else {
                z = true;
            }
        } catch (Throwable th) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return z;
    }

    /**
     * Puts the key into a Bundle and asks ActionRouter for a String; the static synchronized
     * method and the inner block use the same class monitor, so calls are serialized with
     * getPackageInfoWithFlags and getRemoteStringSync too.
     */
    @SuppressLint({"MissingPermission"})
    public static synchronized String getRemoteStringWithKey(Context mContext, String mKey) {
        String remoteValue;
        synchronized (PackageUtils.class) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), mKey);
                Object data = ActionRouter.getData(mContext, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle, null);
                if (!(data instanceof String)) {
                    remoteValue = "";
                } else {
                    remoteValue = (String) data;
                }
            } catch (Exception e) {
                remoteValue = "";
            }
        }
        return remoteValue;
    }

    /**
     * Reports true only when a permission check passes and the active network is connected; no
     * active network, a refused check, or an exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean z = false;
        try {
            if (isPermissionGranted(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    z = activeNetworkInfo.isConnected();
                }
                return z;
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Same Bundle-argument lookup as getRemoteStringWithKey but without the class lock.
     */
    public static String getRemoteStringWithArg(Context mContext, String mAPPKEY) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), mAPPKEY);
            Object data = ActionRouter.getData(mContext, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle, null);
            if (data instanceof String) {
                return (String) data;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Checks the app's signing certificates: true if one has exactly the expected subject
     * principal, or if its subject name contains each of the first three entries of subjectParts.
     */
    public static boolean isSignatureValid(Context context2) {
        boolean z = false;
        X500Principal principal;
        String[] subjectParts;
        Signature[] signatureArr;
        CertificateFactory instance;
        int length;
        int i;
        try {
            // ApplicationInfo flag 2 is FLAG_DEBUGGABLE; it is only logged and does not change the
            // result.
            boolean debuggable = (context2.getApplicationInfo().flags & 2) != 0;
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + debuggable);
            principal = new X500Principal(StringDecoder.decode(new byte[]{}, new byte[]{}));
            subjectParts = new String[]{};
            // Flag 64 is GET_SIGNATURES, needed for packageInfo.signatures below; a null result
            // returns false.
            PackageInfo packageInfo = getCurrentPackageInfo(context2, 64);
            if (packageInfo == null) {
                return z;
            }
            signatureArr = packageInfo.signatures;
            instance = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            length = signatureArr.length;
            i = 0;
            z = false;
        } catch (Throwable th) {
            return z;
        }
        while (i < length) {
            X509Certificate x509Certificate;
            try {
                Signature signature = signatureArr[i];
                // A certificate that cannot be parsed ends the loop with the result found so far.
                x509Certificate = (X509Certificate) instance.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                z = x509Certificate.getSubjectX500Principal().equals(principal);
            } catch (Throwable th) {
                break;
            }
            try {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + z);
                if (!z) {
                    String name = null;
                    try {
                        name = x509Certificate.getSubjectX500Principal().getName();
                    } catch (Exception e) {
                    }
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
                    // The looser name match is tried only when the exact principal comparison
                    // failed; a match ends the loop with true, otherwise the next signature is
                    // tried.
                    if (name != null && name.contains(subjectParts[0]) && name.contains(subjectParts[1]) && name.contains(subjectParts[2])) {
                        z = true;
                        break;
                    }
                    i++;
                    continue;
                }
            } catch (Throwable th) {
            }
            // Reached after an exact match, so the first matching certificate settles the result.
            break;
        }
        return z;
    }

    /**
     * Cancels the notification last shown by showNotification in this process; does nothing before
     * one has been shown.
     */
    public static void cancelNotification(Context context) {
        try {
            if (notificationId != 0) {
                ((NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).cancel(notificationId);
            }
        } catch (Throwable th) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    /**
     * A blank name gives false; otherwise installed means getPackageInfoByName with flags 0
     * returned non-null.
     */
    public static boolean isPackageInstalled(Context context2, String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        if (getPackageInfoByName(context2, str, 0) != null) {
            return true;
        }
        return false;
    }

    /**
     * An empty remote value is returned unchanged; a non-empty one gets a fixed suffix appended.
     */
    public static String getAppKeyWithSuffix(Context context) {
        String remoteString = getRemoteString(context);
        if (TextUtils.isEmpty(remoteString)) {
            return remoteString;
        }
        return remoteString + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Precondition: a non-null context and non-empty name, otherwise IllegalArgumentException is
     * thrown before any lookup.
     */
    public static boolean hasRequestedPermission(Context context2, String permissionName) {
        if (context2 == null || TextUtils.isEmpty(permissionName)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            // Flag 4096 is GET_PERMISSIONS, which fills requestedPermissions; a lookup failure is
            // logged and treated as not requested.
            PackageInfo packageInfoWithFlags = getPackageInfoWithFlags(context2, 4096);
            if (packageInfoWithFlags != null) {
                for (String requested : packageInfoWithFlags.requestedPermissions) {
                    if (permissionName.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return false;
    }

    /**
     * Null context gives "" without calling ActionRouter; any non-String result or exception also
     * gives "".
     */
    public static String getRemoteString(Context mContext) {
        if (mContext == null) {
            return "";
        }
        try {
            Object data = ActionRouter.getData(mContext, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if (data instanceof String) {
                return (String) data;
            }
        } catch (Throwable th) {
        }
        return "";
    }

    /**
     * Same lookup as getRemoteString but serialized on the class monitor, with a null context
     * passed through unchanged.
     */
    public static synchronized String getRemoteStringSync(Context context) {
        String str;
        synchronized (PackageUtils.class) {
            try {
                Object data = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
                if (!(data instanceof String)) {
                    str = "";
                } else {
                    str = (String) data;
                }
            } catch (Exception e) {
                str = "";
            }
        }
        return str;
    }

    public static String getRemoteValue(Context context) {
        try {
            Object data = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            return !(data instanceof String) ? "" : (String) data;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the value only when ActionRouter hands back a Boolean; anything else, or an
     * exception, is false.
     */
    public static boolean getRemoteBoolean(Context context) {
        try {
            Object data = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            return !(data instanceof Boolean) ? false : (Boolean) data;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getRemoteStringAlt(Context context) {
        try {
            Object data = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            return !(data instanceof String) ? "" : (String) data;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reflectively calls a no-arg method on a system service, then reads a String and an int from
     * the returned object; the String is returned only when the int is 0 or 1, otherwise "".
     */
    public static String getProcessStatus(Context context) {
        String str2;
        int i;
        if (context != null) {
            str2 = null;
            try {
                Object systemService = context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (systemService != null) {
                    Method declaredMethod = systemService.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Object status;
                    // A null method or result leaves the int at -1, which makes the method return
                    // "".
                    if (declaredMethod != null && (status = declaredMethod.invoke(systemService)) != null) {
                        str2 = (String) status.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(status);
                        i = (Integer) status.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(status);
                    } else {
                        str2 = null;
                        i = -1;
                    }
                } else {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    str2 = null;
                    i = -1;
                }
            } catch (Throwable th2) {
                Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + th2);
                // On any reflective failure the int is -1, so the String read before the failure
                // is ignored and "" is returned.
                i = -1;
            }
        } else {
            str2 = null;
            i = -1;
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + str2
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
        if (i != 0 && i != 1) {
            return "";
        }
        return str2;
    }

    /**
     * Reflectively reads a map of activity records from a class found by name and returns the
     * first record whose boolean field is false, provided its activity belongs to this app;
     * otherwise null.
     */
    public static Activity getTopActivity(Context context) {
        if (context != null) {
            try {
                Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The static no-arg method supplies the instance whose private map field is read
                // below.
                Object invoke = cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(null);
                Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                declaredField.setAccessible(true);
                Map map = (Map) declaredField.get(invoke);
                if (map == null) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return null;
                }
                for (Object next : map.values()) {
                    Class<?> cls2 = next.getClass();
                    Field declaredField2 = cls2.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    declaredField2.setAccessible(true);
                    // Records whose flag is true are skipped; the first one with it false decides
                    // the result, even when its activity is null or from another package.
                    if (!declaredField2.getBoolean(next)) {
                        Field declaredField3 = cls2.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        declaredField3.setAccessible(true);
                        Activity activity = (Activity) declaredField3.get(next);
                        if (activity == null) {
                            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            return null;
                        }
                        // An activity from a different package is rejected so callers only get
                        // this app's activity.
                        if (!activity.getPackageName().equals(context.getPackageName())) {
                            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getPackageName()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName());
                            return null;
                        }
                        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName());
                        return activity;
                    }
                }
            } catch (Throwable th) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            }
        }
        return null;
    }

    /**
     * Loads the application's display label through PackageManager; a null context throws.
     */
    public static String getAppLabel(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    static {
        // Seeds one key mapped to null; because getPackageInfoByName only stores results for names
        // already keyed, this entry controls which other package is cached.
        packageInfoCache = new HashMap<>();
        packageInfoCache.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        flagPackageInfoCache = new HashMap<>();
        // Zero marks that no wide fetch has happened yet, which makes the first
        // getPackageInfoWithFlags call widen its flags.
        cachedFlags = 0;
    }
}
