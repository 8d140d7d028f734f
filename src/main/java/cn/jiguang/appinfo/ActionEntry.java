/*
 * Routes SDK actions through one lazily created shared instance, choosing a path by whether the
 * app has a JCommonService. forwardAction logs an action and passes it to StartupReporter.
 * dispatchAction sends it to ActionDispatcher for the resolved service, or to SdkBootstrap when
 * none resolves. Service and process names are resolved once and kept in static fields.
 * resolveProcessName and isCurrentProcess both build on resolveServiceName, which tries an intent
 * query before a manifest scan.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.report4.StartupReporter;
import cn.jiguang.util2.PackageUtils;
import cn.jpush.android.service.JCommonService;

import app.codec.StringDecoder;

public class ActionEntry {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile ActionEntry instance;

    public static String cachedServiceName;
    public static String cachedProcessName;
    public static final Object        lock             = new Object();

    /**
     * The first null check skips locking once the instance exists, and the second, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static ActionEntry getInstance() {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new ActionEntry();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the application context from JConstants rather than the caller's context, and catches
     * any Throwable so the caller never sees an exception.
     */
    public void forwardAction(Context context, String action, Bundle bundle){
        try {
            Logger.infoRelease(StringDecoder.decode(new byte[] {38, 31, 3, 49, 1, 51, 2, 15, 9, 46, 26, 53, 15, 57, 36, 57, 0, 44, 9, 46}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + action + StringDecoder.decode(new byte[] {}, new byte[] {}) + (bundle == null ? StringDecoder.decode(new byte[] {}, new byte[] {}) : bundle.toString()));
            StartupReporter.handleAction(JConstants.getAppContext(context), action, bundle);
        } catch (Throwable e) {
            Logger.errorAlways(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}), e);
        }
    }

    public void dispatchAction(Context context, String action, Bundle bundle){
        try {
            Logger.debugRelease(StringDecoder.decode(new byte[] {86, -97, 115, -79, 113, -77, 114, -113, 121, -82, 106, -75, 127, -71, 84, -71, 112, -84, 121, -82}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + action + StringDecoder.decode(new byte[] {}, new byte[] {}) + (bundle == null ? StringDecoder.decode(new byte[] {}, new byte[] {}) : bundle.toString()));
            String serviceClassName = resolveServiceName(context);
            // resolveServiceName returns an empty string when no JCommonService class is found,
            // which sends the action to SdkBootstrap and returns early.
            if (TextUtils.isEmpty(serviceClassName)) {
                SdkBootstrap.forwardAction(context, action, bundle);
                return;
            }
            // The resolved class name goes to the dispatcher together with the action and bundle.
            ActionDispatcher.getInstance().dispatchAction(context, serviceClassName, action, bundle);
        } catch (Throwable e) {
            Logger.errorAlways(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}), e);
        }
    }

    /**
     * Returns true only when the running process's name equals the process chosen by
     * resolveProcessName, so with no service resolved this holds only in the process named after
     * the package.
     */
    public static boolean isCurrentProcess(Context context) {
        String currentActivityName = resolveProcessName(context);
        String curProcessName = PackageUtils.getCurrentProcessName(context);

        return curProcessName.equals(currentActivityName);
    }

    public static String resolveProcessName(Context context) {
        // Once set, the cached name is returned without another lookup, including when it was the
        // package-name fallback.
        if (cachedProcessName != null) {
            return cachedProcessName;
        }

        // The target process is the one hosting the resolved service; without a service, the main package process is used.
        String serviceName = resolveServiceName(context);
        if (TextUtils.isEmpty(serviceName)) {
            cachedProcessName = context.getPackageName();
            Logger.debugRelease(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + cachedProcessName);
            return cachedProcessName;
        }

        // Reads the process name for the resolved service class from PackageUtils.
        cachedProcessName = PackageUtils.getServiceProcessName(context, serviceName);

        Logger.debugRelease(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + cachedProcessName);
        return cachedProcessName;
    }

    public static String resolveServiceName(Context context) {
        try {
            // A failed lookup leaves this as an empty string rather than null, so the result is
            // cached and not retried on later calls.
            if (cachedServiceName != null) {
                return cachedServiceName;
            }
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[] {}, new byte[] {}));
            intent.setPackage(context.getPackageName());
            // Asks PackageUtils for a service matching this intent, limited to the app's own
            // package.
            String className = PackageUtils.queryServiceName(context, intent, "");

            if (!TextUtils.isEmpty(className)) {
                // Class.forName throws if the class cannot be loaded, and the catch below absorbs
                // that so the manifest lookup still runs.
                Class<?> cls = Class.forName(className);
                // Only a class that is JCommonService or a subclass of it is accepted; any other
                // class leaves the cache empty.
                if (JCommonService.class.isAssignableFrom(cls)) {
                    cachedServiceName = className;
                    Logger.infoPrefixed(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + cachedServiceName + StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
            }
        } catch (Throwable e) {
            Logger.debugRelease(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + e);
        }

        //获取不到Class，则从mainfest去取
        if (TextUtils.isEmpty(cachedServiceName)) {
            // Looks in the app's own package for a component tied to JCommonService and takes its
            // declared class name.
            ComponentInfo componentInfo = PackageUtils.findComponentInfo(context, context.getPackageName(), JCommonService.class);
            if (componentInfo != null) {
                cachedServiceName = componentInfo.name;
                Logger.infoPrefixed(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + cachedServiceName + StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
        }

        // Normalising to an empty string gives callers a non-null result and lets the cache check
        // at the top short-circuit next time.
        if (TextUtils.isEmpty(cachedServiceName)) {
            cachedServiceName = "";
        }
        return cachedServiceName;
    }

}
