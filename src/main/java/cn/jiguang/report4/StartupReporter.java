/*
 * Performs one-time SDK startup reporting and routes incoming actions by name. initOnce logs
 * version data, computes two flags describing SDK name presence and version match, sends a startup
 * event, and then syncs device state; the initialized flag keeps this to one run. handleAction
 * always calls initOnce first, then forwards the Bundle to the session, heartbeat, dispatcher or
 * settings handlers depending on pkgName.
 */
package cn.jiguang.report4;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.action.ActionDispatcher;
import cn.jiguang.action.DeviceStateChecker;
import cn.jiguang.action.HeartbeatManager;
import cn.jiguang.action.SessionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.startup.SdkBootstrap;

import app.codec.StringDecoder;

public class StartupReporter {
    public static boolean initialized = false;

    /**
     * Synchronized so concurrent first calls cannot both pass the initialized check.
     */
    public static synchronized void initOnce(Context context) {
        if (initialized) {
            return;
        }
        if (context == null) {
            // A null context returns before setting the flag, so a later call with a real context
            // can still initialize.
            return;
        }

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + SdkBootstrap.sdkVersionName + StringDecoder.decode(new byte[]{}, new byte[]{}) + JConstants.SDK_VERSION_INT);

        // Set before the try block, so a failure while reporting is not retried on later calls.
        initialized = true;

        try {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + SessionManager.getInstance().getHeartbeatInterval() + StringDecoder.decode(new byte[]{}, new byte[]{}) + "false" + StringDecoder.decode(new byte[]{}, new byte[]{}) + "false" + StringDecoder.decode(new byte[]{}, new byte[]{}) + "false");

            int sdkNameFlag;
            if (!TextUtils.isEmpty(JConstants.SDK_NAME)) {
                // 2 when JConstants.SDK_NAME is non-empty, otherwise 0.
                sdkNameFlag = 2;
            } else {
                sdkNameFlag = 0;
            }

            int flag = SdkBootstrap.checkClassAvailable() ? 1 : 0;
            // a differing version code overrides the class check
            if (SdkBootstrap.sdkVersionCode != JConstants.SDK_VERSION_INT) {
                flag = 2;
            }

            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkNameFlag
                            + StringDecoder.decode(new byte[]{}, new byte[]{67, 10}) + flag);

            // Sends action 72 with the two flags and the bootstrap version code as trailing
            // arguments.
            JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 72, true, null, null,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), sdkNameFlag, flag, SdkBootstrap.sdkVersionCode);

        } catch (Throwable e) {
            // Reporting failures are only logged; the device-state calls below still run.
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        // Runs on every first successful entry, even if the startup event threw.
        DeviceStateChecker.syncDeviceState(context);
        DeviceStateChecker.refreshIdentity(context);
    }

    public static void handleAction(Context context, String pkgName, Bundle data) {
        // Initialization happens before validation, so even an empty pkgName triggers the one-time
        // startup work.
        initOnce(context);
        if (TextUtils.isEmpty(pkgName)) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + pkgName);
        String serviceName = "";
        if (data != null) {
            // serviceName stays "" without data, but can become null if the key is missing from
            // data; it is used only by the dispatcher branch.
            serviceName = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Branches are tested in order; a name matching the prefix test never reaches the later
        // equality checks, and unmatched names are ignored.
        if (pkgName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try {
                // Wrapped so a failure in reporting the object is logged instead of escaping
                // handleAction.
                EventReporter.reportObject(context, data != null ? data.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null);
            } catch (Throwable e) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }

        } else if (pkgName.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            SessionManager.getInstance().dispatch(context, pkgName, data);
        } else if (pkgName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            HeartbeatManager.getInstance().onAlarm(context, true);
        } else if (pkgName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ActionDispatcher.getInstance().dispatchAction(context, serviceName, data);
        } else if (pkgName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Settings are applied only through this branch; a null data bundle makes
            // applySettings do nothing.
            EventReporter.applySettings(context, data);
        }
    }
}
