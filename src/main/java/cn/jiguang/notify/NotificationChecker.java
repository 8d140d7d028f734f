/*
 * Reports whether the app may post notifications as an int: 1 for enabled, 0 for blocked, and -1
 * when the state can't be read. A device-info check can short-circuit everything to 0. Otherwise
 * the API level picks the source: API 24 and up asks NotificationManager directly, API 19 to 23
 * reads an app op through AppOpsManager by reflection, and older releases are assumed enabled.
 * Each branch logs before returning, except where the system service lookup comes back null.
 */
package cn.jiguang.notify;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import cn.jiguang.config2.DeviceInfo2;
import app.codec.StringDecoder;

public class NotificationChecker {
    public static int checkNotificationStatus(Context context) {
        // When checks are disabled the result is 0, the same value as blocked, so callers can't
        // tell the two apart.
        if (DeviceInfo2.isCheckDisabled(context)) {
            Logger.logWarnQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return 0;
        } else if (Build.VERSION.SDK_INT < 24) {
            // Below API 19 nothing is queried and 1 is returned, treating notifications as on.
            if (Build.VERSION.SDK_INT < 19) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return 1;
            }
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                String packageName = context.getApplicationContext().getPackageName();
                int uid = applicationInfo.uid;
                // Before API 24 the app op mode for this uid and package is queried by reflection; mode 0 means allowed
                Class<?> cls = Class.forName(AppOpsManager.class.getName());
                // Looks up a method taking (int, int, String) by name and reads a field whose
                // Integer value becomes the first argument, with uid and package name as the rest.
                // A missing member or a non-Integer result throws and falls to the catch.
                int intValue = ((Integer) cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, (Integer) cls.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{})).get(Integer.class), Integer.valueOf(uid), packageName)).intValue();
                boolean allowed = true;
                if (intValue != 0) {
                    allowed = false;
                }
                Logger.logDebug(StringDecoder.decode(new byte[]{94, 17, 100, 23, 118, 23, 115, 31, 100, 23, 127, 16, 88, 27, 124, 14, 117, 12}, new byte[]{}), StringDecoder.decode(new byte[]{-118, -37, -125, -60, -52, -24, -100, -39, -93, -39, -97, -28, -115, -57, -115, -50, -119, -37, -52, -52, -126, -56, -114, -59, -119, -108}, new byte[]{}) + allowed);
                return allowed ? 1 : 0;
            } catch (Throwable th) {
                Logger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
                return -1;
            }
        } else {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A null system service is reported as -1 rather than 0.
                if (notificationManager != null) {
                    boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{-58, 19, -49, 12, -128, 47, -49, 21, -55, 7, -55, 2, -63, 21, -55, 14, -50, 44, -63, 15, -63, 6, -59, 19, -128, 4, -50, 0, -62, 13, -59, 92}, new byte[]{}) + areNotificationsEnabled);
                    return areNotificationsEnabled ? 1 : 0;
                }
                return -1;
            } catch (Throwable th) {
                Logger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
                return -1;
            }
        }
    }
}
