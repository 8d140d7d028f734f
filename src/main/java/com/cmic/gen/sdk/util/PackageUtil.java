/*
 * Reads the calling app's name, package name and version through the Android PackageManager,
 * catching lookup failures so callers get null or an empty string instead of an exception. Each of
 * the three methods reaches the package info through getPackageInfo3, which queries the context's
 * own package with no flags.
 */
package com.cmic.gen.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.codec.StringDecoder;

public class PackageUtil {

    public static String getAppName(Context context) {
        PackageManager pm;
        String appName = null;
        ApplicationInfo applicationInfo;
        int labelRes;
        try {
            pm = context.getPackageManager();
            applicationInfo = pm.getApplicationInfo(getPackageName(context), 0);
            appName = (String) pm.getApplicationLabel(applicationInfo);
            // When the label lookup yields null, the label resource id from the package info is
            // resolved instead; a null package info ends the method with null.
            if (appName == null) {
                PackageInfo packageInfo = getPackageInfo3(context);
                if (packageInfo == null) {
                    return null;
                }
                labelRes = packageInfo.applicationInfo.labelRes;
                appName = context.getResources().getString(labelRes);
            }
        } catch (Exception e) {
            // An exception here always leads to a null return, because appName is only non-null
            // after statements that completed.
            e.printStackTrace();
        }

        return appName;
    }

    public static String getPackageVersion(Context context) {
        PackageInfo pi;
        try {
            pi = getPackageInfo3(context);
            if (pi != null) {
                String packageName = getPackageName(context);
                // The result is the package name, then a decoded string, then the version name.
                packageName += StringDecoder.decode(new byte[]{66}, new byte[]{});
                packageName += pi.versionName;
                return packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the package info is null or building the string throws.
        return "";
    }

    public static PackageInfo getPackageInfo3(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getPackageName(Context context) {
        PackageInfo pi = getPackageInfo3(context);
        // Returns an empty string rather than null when the package lookup fails.
        return pi == null ? "" : pi.packageName;
    }
}
