/*
 * Caches the current app's version name and label in static fields and fills both from the package
 * info on the first read that finds its field null. The getters return an empty string when
 * loading fails. A separate helper looks up a class by name through reflection, calls one of its
 * public no-argument methods, and returns the result as a string.
 */
package cn.jiguang.notify;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.lang.reflect.InvocationTargetException;

import app.codec.StringDecoder;
import cn.jiguang.util2.PackageUtils;

public class AppInfo {

    public static String versionName = null;
    public static String appName = null;


    /**
     * getMethod finds only public methods, inherited ones included. The Class object itself is
     * passed as the receiver, which Method.invoke ignores for static methods; for an instance
     * method it throws IllegalArgumentException unless that Class object is an instance of the
     * declaring class.
     */
    public static Object invokeNoArgMethod(Class clazz, String name)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return clazz.getMethod(name).invoke(clazz);
    }

    /**
     * Any failure, including a missing class or method, is swallowed and yields null. A method
     * that returns null yields the text "null", because String.valueOf is used.
     */
    public static String getPropertyValue() {

        try {

            Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));

            return String.valueOf(invokeNoArgMethod(clazz, StringDecoder.decode(new byte[]{},
                    new byte[]{})));

        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 用于获取应用版本号
     */
    public static String getVersion(Context context) {
        // A failed load leaves the field null, so every later call tries to load again.
        if (versionName == null) {
            loadAppInfo(context);
        }
        return (versionName == null) ? "" : versionName;
    }

    /**
     * 用于获取应用名称
     */
    public static String getAppName(Context context) {
        if (appName == null) {
            loadAppInfo(context);
        }
        return (appName == null) ? "" : appName;
    }

    /**
     * 加载应用信息 - 获取/设置应用版本号;获取/设置应用名称
     */
    public static void loadAppInfo(Context context) {
        try {
            // Flags are 0, so only the basic package fields are requested.
            PackageInfo packageInfo = PackageUtils.getCurrentPackageInfo(context, 0);
            if (packageInfo != null) {
                String version_name = packageInfo.versionName;
                // If the label is not a string resource, labelRes is 0, and getString throws
                // Resources.NotFoundException; the catch below then runs and versionName stays
                // unset.
                int labelRes = packageInfo.applicationInfo.labelRes;
                appName = context.getResources().getString(labelRes);
                // Version names longer than 30 characters are cut to their first 30. A null
                // versionName throws here after appName is already set, so only the version stays
                // empty.
                version_name = (version_name.length() > 30) ? version_name.substring(0, 30)
                        : version_name;
                versionName = version_name;
            } else {
                Logger.logDebugQuiet(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
            }
        } catch (Throwable e) {
            Logger.logDebugQuiet(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        }
    }
}
