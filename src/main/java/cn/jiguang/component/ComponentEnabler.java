/*
 * Checks and switches the enabled state of this app's own Android components through
 * PackageManager, and vets another package before building a ScheduledTask for it.
 * setComponentsEnabled is the toggling entry point: it flips DaemonService by resolving an action,
 * then DownloadProvider, and touches DActivity and a class loaded by name only when
 * isActivityAvailable finds an activity for a fixed action. Each toggle reads the current setting
 * first and writes only on a difference, passing DONT_KILL_APP. isSignatureValid and
 * isActivityAvailable cache their first answer in static Boolean fields, and blockedPackages,
 * filled once in the static block, feeds isNotBlocked, which isActivityUsable consults. Most
 * methods catch Throwable and report failure by logging and returning null, false or nothing.
 */
package cn.jiguang.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.cache.CryptoConfig;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.device3.ByteUtils;
import cn.jiguang.log3.Logger;
import cn.jiguang.settings.ScheduledTask;
import cn.jpush.android.service.DActivity;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.DownloadProvider;

import java.util.ArrayList;

import app.codec.StringDecoder;

public class ComponentEnabler {

    /**
     * Packages that isNotBlocked reports as blocked; it gets one entry from the static block, is
     * never cleared here, and is public and mutable so other code can add to it.
     */
    public static final ArrayList<String> blockedPackages = new ArrayList<>();
    /**
     * Lowercased once at class load, so checkSignatureMatch only has to lowercase the config side
     * to compare without regard to case.
     */
    public static final String expectedSignature = StringDecoder.decode(
            new byte[]{},
            new byte[]{}).toLowerCase();
    /**
     * Null until isSignatureValid first runs, then holds that answer for the life of the process,
     * even if the config signature changes later.
     */
    public static Boolean signatureValid;
    /**
     * Cached the same way by isActivityAvailable; a false caused by a failed lookup is cached too,
     * because hasActivityForAction turns any Throwable into false.
     */
    public static Boolean activityAvailable;

    /**
     * Returns a ScheduledTask only when every gate passes: the package holds a permission named
     * from its own name, its ApplicationInfo has metaData, a named service inside it resolves, and
     * DeviceHelper yields a 24-character carrier code; any failed gate or exception gives null.
     */
    public static ScheduledTask buildSdkInfo(
            Context context,
            PackageManager packageManager,
            String packageName,
            String interfaceName) {
        if (packageManager == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        try {
            // The result is computed first but judged only after the metadata and service lookups,
            // so a NameNotFoundException from getApplicationInfo ends the call before a denied
            // permission is ever seen.
            int permissionState = packageManager.checkPermission(
                    packageName + StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    packageName);
            // An unknown package throws NameNotFoundException, handled by the first catch; the
            // metadata is only null-checked here, not read.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null) {
                return null;
            }
            
            // Read from the context rather than from packageName; its only use is the length gate
            // below.
            String carrierCode = DeviceHelper.getCarrierName(context);
            
            // An explicit intent naming one service class in the target package; resolveService
            // with flags 0 returns null when that class is absent or cannot be resolved.
            Intent serviceIntent = new Intent();
            serviceIntent.setClassName(packageName, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            ResolveInfo serviceInfo = packageManager.resolveService(serviceIntent, 0);
            boolean serviceExists = serviceInfo != null;

            // 0 is PackageManager.PERMISSION_GRANTED, so a denied permission (-1) or an unresolved
            // service both give null.
            if (permissionState != 0 || !serviceExists) {
                return null;
            }
            // The code must be exactly 24 characters; a null, 23-character or 25-character value
            // all yield null.
            if (TextUtils.isEmpty(carrierCode) || carrierCode.length() != 24) {
                return null;
            }

            // targetSdkVersion comes from the same ApplicationInfo checked above; sourceName is
            // set after construction.
            ScheduledTask result = new ScheduledTask(packageName, interfaceName, appInfo.targetSdkVersion);
            result.sourceName = packageName + StringDecoder.decode(
                    new byte[]{},
                    new byte[]{});
            return result;
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.toString());
            return null;
        } catch (Throwable t) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            return null;
        }
    }

    /**
     * Steps run in a fixed order: the action-resolved service, the provider, then the two
     * activities; a failure in one step is logged inside that helper and does not stop the next.
     */
    public static void setComponentsEnabled(Context context, boolean enabled) {
        enableServiceByAction(context, enabled, StringDecoder.decode(
                new byte[]{},
                new byte[]{}), DaemonService.class);
        updateComponentState(context, enabled, DownloadProvider.class);
        // Because the answer is cached, if the first check says no activity exists, the activity
        // pair stays untouched for the rest of the process.
        if (isActivityAvailable(context)) {
            setComponentEnabled(context, enabled, DActivity.class);
            try {
                // initialize is false, so the class's static initializer does not run just to
                // build a ComponentName; if loading fails, only this step is skipped, after
                // DActivity has already been switched.
                setComponentEnabled(context, enabled, Class.forName(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        false,
                        context.getClassLoader()));
            } catch (Throwable t) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Writes the requested state only when getComponentEnabledSetting differs from it. A component
     * still at COMPONENT_ENABLED_STATE_DEFAULT (0) never equals ENABLED (1) or DISABLED (2), so
     * the first call always writes once, even when the manifest already enables it.
     */
    public static void setComponentEnabled(Context context, boolean enabled, Class component) {
        try {
            if (context == null) {
                Logger.noticeQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm == null) {
                Logger.noticeQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            int expectedState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            // ComponentName(context, class) takes the package from the context, so this only ever
            // targets this app's own components.
            ComponentName componentName = new ComponentName(context, component);
            if (pm.getComponentEnabledSetting(componentName) == expectedState) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), componentName.getClassName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedState);
            // DONT_KILL_APP keeps the app's process running after the state change.
            pm.setComponentEnabledSetting(componentName, expectedState, PackageManager.DONT_KILL_APP);
        } catch (Throwable t) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
    }

    /**
     * Finds whichever service in this package handles action and toggles it only if its class is
     * serviceClass or a subclass of it; the toggled name comes from the resolved entry, not from
     * serviceClass.
     */
    public static void enableServiceByAction(Context context, boolean enabled, String action, Class serviceClass) {
        try {
            if (context == null) {
                Logger.noticeQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{
                        97, -63, 108, -38, 103, -42, 118, -114, 107, -35,
                        34, -64, 119, -62, 110, -126, 34, -55, 107, -40,
                        103, -114, 119, -34, 34, -35, 103, -38, 65, -63,
                        111, -34, 109, -64, 103, -64, 118, -21, 108, -49,
                        96, -62, 103, -54}, new byte[]{}));
                return;
            }

            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm == null) {
                Logger.noticeQuiet(StringDecoder.decode(new byte[]{
                        -104, -105, -77, -85, -73, -125, -67, -83, -94, -81,
                        -68, -91, -68, -76, -102, -91, -66, -80, -73, -78}, new byte[]{}), StringDecoder.decode(new byte[]{
                        86, 6, 101, 12, 103, 0, 99, 42, 103, 9,
                        103, 0, 99, 21, 38, 14, 117, 71, 104, 18,
                        106, 11, 42, 71, 97, 14, 112, 2, 38, 18,
                        118, 71, 117, 2, 114, 36, 105, 10, 118, 8,
                        104, 2, 104, 19, 67, 9, 103, 5, 106, 2,
                        98}, new byte[]{}));
                return;
            }

            String packageName = context.getPackageName();
            int expectedState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            Intent intent = new Intent();
            // Restricting the intent to this package keeps resolution from picking a service that
            // belongs to another app.
            intent.setPackage(packageName);
            intent.setAction(action);
            // GET_DISABLED_COMPONENTS is needed so a service that is currently disabled still
            // resolves; without it, a disabled service could never be found again to re-enable it.
            ResolveInfo serviceInfo = pm.resolveService(intent, PackageManager.GET_DISABLED_COMPONENTS);
            // No service in this package declares the action, so nothing is changed.
            if (serviceInfo == null) {
                Logger.notice(StringDecoder.decode(new byte[]{
                        -20, 76, -57, 112, -61, 88, -55, 118, -42, 116,
                        -56, 126, -56, 111, -18, 126, -54, 107, -61, 105}, new byte[]{}), StringDecoder.decode(new byte[]{
                        114, -108, 127, -127, 54, -127, 49, -109, 120, -101,
                        117, -43, 85, -108, 116, -104, 126, -101, 66, -112,
                        99, -125, 120, -106, 116}, new byte[]{}));
                return;
            }

            ServiceInfo info = serviceInfo.serviceInfo;
            if (info == null) {
                return;
            }

            String className = info.name;
            if (TextUtils.isEmpty(className)) {
                return;
            }

            try {
                // Uses the caller's class loader and runs the class's static initializer;
                // ClassNotFoundException goes to the inner catch, any other error to the outer
                // one.
                Class targetClass = Class.forName(className);
                if (targetClass == null) {
                    return;
                }

                // only the resolved service that extends the expected class gets toggled
                if (serviceClass.isAssignableFrom(targetClass)) {
                    // Built from the resolved entry's package and name, so if the manifest
                    // declares a subclass of serviceClass, that subclass is what gets toggled.
                    ComponentName componentName = new ComponentName(info.packageName, info.name);
                    Logger.debug(StringDecoder.decode(new byte[]{
                            107, -3, 64, -63, 68, -23, 78, -57, 81, -59,
                            79, -49, 79, -34, 105, -49, 77, -38, 68, -40}, new byte[]{}), componentName + StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedState);

                    // Same rule as setComponentEnabled: a component still at its default state (0)
                    // never matches and is written once.
                    int currentState = pm.getComponentEnabledSetting(componentName);
                    if (currentState == expectedState) {
                        Logger.debug(StringDecoder.decode(new byte[]{
                                12, -108, 39, -88, 35, -128, 41, -82, 54, -84,
                                40, -90, 40, -73, 14, -90, 42, -77, 35, -79}, new byte[]{}), StringDecoder.decode(new byte[]{
                                0, -56, 33, -60, 43, -57, 23, -52, 54, -33,
                                45, -54, 33, -119, 100, -52, 42, -56, 38, -59,
                                33, -51, 100, -64, 55, -119, 126}, new byte[]{}) + enabled + StringDecoder.decode(new byte[]{
                                50, -90, 112, -23, 62, -24, 123, -29, 122, -90,
                                108, -29, 110, -29, 127, -14, 62, -11, 123, -14,
                                48}, new byte[]{}));
                        return;
                    }

                    pm.setComponentEnabledSetting(componentName, expectedState, PackageManager.DONT_KILL_APP);
                    return;
                }

                // The resolved class is unrelated to serviceClass, so it is only logged and left
                // as it is.
                Logger.noticeQuiet(StringDecoder.decode(new byte[]{
                        -24, 100, -61, 88, -57, 112, -51, 94, -46, 92,
                        -52, 86, -52, 71, -22, 86, -50, 67, -57, 65}, new byte[]{}), StringDecoder.decode(new byte[]{
                        91, -20, 74, -32, 28, -16, 76, -91, 79, -32,
                        72, -15, 85, -21, 91, -87, 28, -28, 79, -91}, new byte[]{}) + className + StringDecoder.decode(new byte[]{
                        -46, -101, -127, -46, -100, -99, -122, -46, -105, -118,
                        -122, -105, -100, -106, -46, -108, -128, -99, -97, -56,
                        -46}, new byte[]{}) + serviceClass.getName());
            } catch (ClassNotFoundException ex) {
                Logger.notice(StringDecoder.decode(new byte[]{
                        99, -128, 72, -68, 76, -108, 70, -70, 89, -72,
                        71, -78, 71, -93, 97, -78, 69, -89, 76, -91}, new byte[]{}), StringDecoder.decode(new byte[]{
                        -115, -111, -128, -124, -55, -124, -50, -106, -121, -98,
                        -118, -48, -99, -107, -100, -122, -121, -109, -117, -48,
                        -115, -100, -113, -125, -99, -54}, new byte[]{}) + className);
            }
        } catch (Throwable t) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
    }

    /**
     * Delegates to checkSignatureMatch once and returns the stored Boolean afterwards without
     * checking again.
     */
    public static boolean isSignatureValid(Context context) {
        if (signatureValid != null) {
            return signatureValid;
        }

        signatureValid = checkSignatureMatch(context) ? Boolean.TRUE : Boolean.FALSE;
        return signatureValid;
    }

    /**
     * The intent's category is this app's package name, so only activities that declare that exact
     * category match; any exception, such as a null context, yields false.
     */
    public static boolean hasActivityForAction(Context context, String action) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(action);
            intent.addCategory(context.getPackageName());
            return pm.resolveActivity(intent, 0) != null;
        } catch (Throwable t) {
            Logger.noticeQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            return false;
        }
    }

    /**
     * Returns true only when the activity resolves, is exported, is enabled unless its package is
     * in blockedPackages, and uses Theme_Translucent_NoTitleBar. The caller's intent is changed in
     * place, so the caller sees the new package, and possibly the new action and category,
     * afterwards.
     */
    public static boolean isActivityUsable(Context context, String packageName, Intent intent, boolean sameProcess) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return false;
            intent.setPackage(packageName);

            // When sameProcess is false, the intent's action is replaced and the package name
            // added as a category, the same matching scheme as hasActivityForAction.
            if (!sameProcess) {
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.addCategory(packageName);
            }

            ResolveInfo componentInfo = pm.resolveActivity(intent, 0);

            if (componentInfo == null) {
                Logger.notice(StringDecoder.decode(new byte[]{
                        -3, 70, -42, 122, -46, 82, -40, 124, -57, 126,
                        -39, 116, -39, 101, -1, 116, -37, 97, -46, 99}, new byte[]{}), StringDecoder.decode(new byte[]{
                        63, -119, 44, -88, 25, -113, 44, -123, 46, -123,
                        44, -107, 120, -98, 61, -97, 55, -128, 46, -119,
                        17, -126, 62, -125, 120, -101, 57, -97, 120, -126,
                        45, -128, 52, -52, 62, -98, 55, -127, 98}, new byte[]{}) + intent);
                return false;
            }

            Logger.debug(StringDecoder.decode(new byte[]{
                    -96, -96, -117, -100, -113, -76, -123, -102, -102, -104,
                    -124, -110, -124, -125, -94, -110, -122, -121, -113, -123}, new byte[]{}), StringDecoder.decode(new byte[]{
                    12, -123, 10, -125, 29, -112, 88, -123, 27, -112,
                    14, -115, 12, -99, 88, -118, 25, -119, 29, -34}, new byte[]{}) + componentInfo.activityInfo.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + componentInfo.activityInfo.theme + StringDecoder.decode(new byte[]{}, new byte[]{}) + componentInfo.activityInfo.exported + StringDecoder.decode(new byte[]{}, new byte[]{}) + componentInfo.activityInfo.enabled);

            // A non-exported activity always fails. A disabled one fails only for packages not in
            // blockedPackages, so for a listed package an exported but disabled activity passes:
            // exported true, enabled false, blocked true makes both sides false.
            if (!componentInfo.activityInfo.exported || (isNotBlocked(packageName) && !componentInfo.activityInfo.enabled)) {
                Logger.notice(StringDecoder.decode(new byte[]{
                        -66, 42, -107, 22, -111, 62, -101, 16, -124, 18,
                        -102, 24, -102, 9, -68, 24, -104, 13, -111, 15}, new byte[]{}), StringDecoder.decode(new byte[]{
                        34, 104, 55, 98, 53, 98, 55, 114, 99, 102,
                        54, 120, 38, 43, 33, 110, 99, 110, 59, 123,
                        44, 121, 55, 110, 39, 43, 34, 101, 39, 43,
                        38, 101, 34, 105, 47, 110, 39}, new byte[]{}));
                return false;
            }

            // Compared by resource id; an activity with no theme attribute reports 0 and is
            // rejected here.
            if (componentInfo.activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                Logger.notice(StringDecoder.decode(new byte[]{
                        -125, 109, -88, 81, -84, 121, -90, 87, -71, 85,
                        -89, 95, -89, 78, -127, 95, -91, 74, -84, 72}, new byte[]{}), componentInfo.activityInfo.name + StringDecoder.decode(new byte[]{
                        125, -107, 104, -97, 106, -97, 104, -113, 60, -126,
                        116, -109, 113, -109, 60, -101, 105, -123, 104, -42,
                        127, -103, 114, -112, 117, -111, 60, -105, 111, -42,
                        92, -105, 114, -110, 110, -103, 117, -110, 38, -123,
                        104, -113, 112, -109, 51, -94, 116, -109, 113, -109,
                        50, -94, 110, -105, 114, -123, 112, -125, 127, -109,
                        114, -126, 50, -72, 115, -94, 117, -126, 112, -109,
                        94, -105, 110}, new byte[]{}));
                return false;
            }

            Logger.debug(StringDecoder.decode(new byte[]{
                    75, 51, 96, 15, 100, 39, 110, 9, 113, 11,
                    111, 1, 111, 16, 73, 1, 109, 20, 100, 22}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + intent);
            return true;
        } catch (Throwable t) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
            return false;
        }
    }

    /**
     * A linear scan of blockedPackages; ArrayList.contains handles null, so a null packageName
     * counts as not blocked unless null was added. Every call writes a log line.
     */
    public static boolean isNotBlocked(String packageName) {
        boolean blocked = blockedPackages.contains(packageName);
        Logger.infoLine(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + !blocked);
        return !blocked;
    }

    /**
     * Follows the same steps and the same default-state rule as setComponentEnabled;
     * setComponentsEnabled uses it for DownloadProvider.
     */
    public static void updateComponentState(Context context, boolean enabled, Class component) {
        try {
            if (context == null) {
                Logger.noticeQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm == null) {
                Logger.noticeQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            int expectedState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            ComponentName componentName = new ComponentName(context, component);
            if (pm.getComponentEnabledSetting(componentName) == expectedState) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), componentName.getClassName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedState);
            pm.setComponentEnabledSetting(componentName, expectedState, PackageManager.DONT_KILL_APP);
        } catch (Throwable t) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
    }

    /**
     * Computes once through hasActivityForAction and then returns the cached Boolean, whether it
     * was true or false.
     */
    public static boolean isActivityAvailable(Context context) {
        if (activityAvailable != null) {
            return activityAvailable;
        }
        activityAvailable = hasActivityForAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return activityAvailable;
    }

    /**
     * The config signature must be non-empty and equal expectedSignature without regard to case;
     * any exception gives false. The result is not cached here, only by isSignatureValid.
     */
    public static boolean checkSignatureMatch(Context context) {
        try {
            String debugSignature = CryptoConfig.DebugConfig.signature;
            if (TextUtils.isEmpty(debugSignature)) {
                return false;
            }
            debugSignature = debugSignature.toLowerCase();
            if (!TextUtils.equals(expectedSignature, debugSignature)) {
                return false;
            }
        } catch (Throwable t) {
            Logger.noticeQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
            return false;
        }

        return true;
    }

    static {
        // Static blocks run in source order, so blockedPackages already exists when this single
        // entry is added, before any isNotBlocked call can run.
        blockedPackages.add(ByteUtils.decode(new byte[]{}));
    }
}
