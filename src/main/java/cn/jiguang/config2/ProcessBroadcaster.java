/*
 * Routes commands from secondary processes of the app into its main process. Only the main process
 * registers the receiver, once, guarded by a permission chosen by getPermission. Other processes
 * call sendBroadcast2, which packs a command name and an argument bundle into an intent limited to
 * the app's own package. onReceive unpacks them and passes them to CommandDispatcher.dispatch via
 * DeviceInfo2.execute. The main-process flag, permission and registered flag are static and
 * computed once per process.
 */
package cn.jiguang.config2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.notify.Logger;
import cn.jiguang.notify.ReceiverRegistrar;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.util2.PackageUtils;

import app.codec.StringDecoder;

/**
 * Cross-process broadcast receiver for command dispatch.
 *
 * The main process registers the receiver; other processes of the same package
 * send their commands via sendBroadcast so that they run in the main process.
 */
public class ProcessBroadcaster {
    /**
     * Null means not yet computed; isMainProcess fills it on first use.
     */
    public static Boolean mainProcessFlag = null;
    public static boolean registered = false;
    public static String permission = null;
    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + intent);
                if (intent == null) {
                    return;
                }
                final Context appContext = context.getApplicationContext();
                final String action = intent.getAction();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + action);

                // Intents with any other action are ignored.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    final String command = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + command);
                    // The argument bundle may be absent; null is passed on to the dispatcher
                    // unchanged.
                    final Bundle commandArgs = bundle.getBundle(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (TextUtils.isEmpty(command)) {
                        return;
                    }
                    // Dispatch is handed to DeviceInfo2.execute rather than run inside onReceive.
                    DeviceInfo2.execute(new Runnable() {
                        @Override
                        public void run() {
                            CommandDispatcher.dispatch(appContext.getApplicationContext(), command, commandArgs);
                        }
                    });
                }
            } catch (Throwable exc) {
            }
        }
    };

    /**
     * The main process is the one whose process name equals the package name. The first answer is
     * cached for the life of the process.
     */
    public static boolean isMainProcess(Context context) {
        if (mainProcessFlag == null) {
            mainProcessFlag = context.getPackageName().equals(DeviceInfo2.getCurrentProcessName(context));
        }
        return mainProcessFlag;
    }

    /**
     * Tries package name plus a decoded suffix, then package name plus
     * SdkBootstrap.receiverPermission, and uses whichever the app requests in its manifest. If
     * neither is requested, a fixed decoded value is used. The first result is cached, so later
     * contexts are ignored.
     */
    public static String getPermission(Context context) {
        if (permission != null) {
            return permission;
        }
        String permission2 = context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        if (!PackageUtils.hasRequestedPermission(context, permission2)) {
            Logger.logErrorLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + permission2);
            permission2 = context.getPackageName() + SdkBootstrap.receiverPermission;
            if (!PackageUtils.hasRequestedPermission(context, permission2)) {
                Logger.logErrorLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + permission2);
                permission2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        permission = permission2;
        Logger.logWarnLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + permission);
        return permission;
    }

    /**
     * The first registered check avoids locking once registration is done. The second check,
     * inside the lock, stops two threads from both registering. The flag is set only after
     * register returns, so if register throws, a later call tries again.
     */
    public static void registerReceiver(Context context) {
        if (registered) {
            return;
        }
        if (!isMainProcess(context)) {
            return;
        }
        synchronized (ProcessBroadcaster.class) {
            if (registered) {
                return;
            }
            Logger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ReceiverRegistrar.register(context, receiver, filter, getPermission(context), null);
            registered = true;
        }
    }

    public static void sendBroadcast2(Context context, String action, Bundle extras) {
        // The main process already runs the receiver, so nothing is sent from it. The process name
        // is looked up on every call here instead of using the cached flag.
        if (context.getPackageName().equals(DeviceInfo2.getCurrentProcessName(context))) {
            return;
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
        // The intent action is a fixed constant; the action parameter travels only as an extra,
        // next to the argument bundle.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setPackage(context.getPackageName());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), extras);
        // setPackage keeps the broadcast inside this app, and the permission limits it to
        // receivers holding that permission.
        context.getApplicationContext().sendBroadcast(intent, getPermission(context));
    }
}
