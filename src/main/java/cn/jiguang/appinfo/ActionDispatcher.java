/*
 * Routes a named action either to code in the current process or to the process that hosts a
 * target component. dispatchAction finds the Service or BroadcastReceiver class named by the type
 * and the process it is declared to run in. dispatchToProcess then handles the action locally
 * through handleAction when that process is the current one. Otherwise it tries a remote
 * IDataShare binding and then a ContentProvider call. If every process route fails,
 * sendToComponent falls back to an explicit broadcast or startService, and the static processNames
 * map caches provider URIs across calls.
 */
package cn.jiguang.appinfo;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.action.SessionManager;
import cn.jiguang.android.IDataShare;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JCoreInternalHelper;
import cn.jiguang.log2.Logger;
import cn.jiguang.util2.PackageUtils;
import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushReceiver;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

public class ActionDispatcher {

    /**
     * Lazily created singleton. The second null check inside the class lock stops a thread that
     * waited on the lock from replacing an instance another thread has just built.
     */
    public static ActionDispatcher instance;

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActionDispatcher.class) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }


    // Cache of provider URIs keyed by the process that hosts the provider
    public static Map<String, String> processNames = new HashMap<>();

    // Returns the URI of the provider running in the given process, or "" when none matches
    public static String getAuthority(Context context, String processName) {
        // A cache hit skips the package lookups. An empty result is never stored, so a process
        // with no matching provider is looked up again on every call.
        String authority = processNames.get(processName);
        if (!TextUtils.isEmpty(authority))
            return authority;
        // The first candidate authority is this app's package name plus a decoded suffix, searched
        // only among providers of this package.
        String authoritySuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String authority1 = context.getPackageName() + authoritySuffix;
        ProviderInfo share = PackageUtils.findProviderInfo(context, context.getPackageName(), authority1);
        // A provider matches only when it is declared to run in the requested process; a missing
        // provider compares against null and fails. processName must be non-null here, which
        // dispatchToProcess ensures before any remote call.
        if (processName.equals(share != null ? share.processName : null)) {
            // The stored value is a full URI string, the authority wrapped in a decoded prefix and
            // suffix, so callProvider can pass it straight to Uri.parse.
            authority = StringDecoder.decode(new byte[]{}, new byte[]{}) + authority1
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            processNames.put(processName, authority);
            return authority;
        }

        // The second candidate is tried when the first provider is absent or lives in another
        // process.
        String authority2 = context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        ProviderInfo other = PackageUtils.findProviderInfo(context, context.getPackageName(), authority2);
        if (processName.equals(other != null ? other.processName : null)) {
            authority = StringDecoder.decode(new byte[]{}, new byte[]{}) + authority2
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            processNames.put(processName, authority);
            return authority;
        }
        return "";
    }

    /**
     * Returns null to mean this route failed (no remote binding, or an exception), so
     * dispatchToProcess moves on to the provider route. A non-null Bundle means the action was
     * handed over.
     */
    private Bundle callDataShare(String type, String action, Bundle arg, String processName) {
        String buffer = type + StringDecoder.decode(new byte[]{}, new byte[]{}) + action;
        try {
            IDataShare iRemoteDataShare = DataShare.getInstance(processName);
            if (iRemoteDataShare != null) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer);
                // For one decoded type the remote execute result is returned as-is. If that result
                // is null, the caller still falls through to callProvider.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type))
                    return iRemoteDataShare.execute(type, action, arg);
                // For every other type the call is fire-and-forget. The empty Bundle only marks
                // success; it carries no data.
                iRemoteDataShare.onAction(type, action, arg);
                return new Bundle();
            }

            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    processName + StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer);
        } catch (Throwable throwable) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
        return null;
    }

    /**
     * Sends the action through ContentResolver.call, with type as the method, action as the string
     * argument and arg as the extras. Returns null when the API level is below 11, when no
     * provider URI is found for the process, or on any exception.
     */
    private Bundle callProvider(Context context, String type, String action, Bundle arg, String processName) {
        String buffer = type + StringDecoder.decode(new byte[]{}, new byte[]{}) + action;
        try {
            // ContentResolver.call exists only from API 11, so older devices get null and the
            // caller falls back to sendToComponent.
            if (Build.VERSION.SDK_INT >= 11) {
                String str = getAuthority(context, processName);
                if (!TextUtils.isEmpty(str)) {
                    Uri authority = Uri.parse(str);
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + str
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer);
                    // A provider that answers null is treated by dispatchToProcess as a failed
                    // route.
                    return context.getContentResolver().call(authority, type, action, arg);
                }
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable throwable) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
        return null;
    }

    /**
     * Tries the routes in a fixed order: local handling, then the IDataShare binding, then the
     * ContentProvider. The first non-null Bundle wins. For example, if the target service runs in
     * a separate process from the caller, handleAction is skipped, and a null from callDataShare
     * leads to callProvider.
     */
    public Bundle dispatchToProcess(Context context, String type, String action, Bundle arg, String processName) {
        // dispatchAction leaves processName null when the type is not a resolvable Service or
        // Receiver, so that case ends here with null.
        if (TextUtils.isEmpty(processName))
            return null;
        // Without the caller's own process name, local and remote targets can't be told apart, so
        // nothing is dispatched.
        String processName1 = PackageUtils.getProcessName(context);
        if (TextUtils.isEmpty(processName1))
            return null;
        if (processName1.equals(processName))
            return handleAction(context, type, action, arg);
        Bundle b = callDataShare(type, action, arg, processName);
        if (b != null)
            return b;
        Bundle provider = callProvider(context, type, action, arg, processName);
        if (provider != null)
            return provider;
        return null;
    }

    /**
     * Returns true as soon as one route accepts the action. If the class can't be loaded,
     * targetClass stays null, dispatchToProcess returns null for the null process name,
     * sendToComponent returns false, and the method logs an error and returns false.
     */
    public boolean dispatchAction(Context context, String type, String action, Bundle arg) {
        String buffer = type + StringDecoder.decode(new byte[]{}, new byte[]{}) + action;
        String processName = null;
        Class targetClass = null;
        try {
            // In this path type must be a fully qualified class name; a ClassNotFoundException is
            // only logged, and dispatch continues with null values.
            targetClass = Class.forName(type);
            if (Service.class.isAssignableFrom(targetClass)) {
                processName = PackageUtils.getServiceProcessNameByName(context, type);
            } else if (BroadcastReceiver.class.isAssignableFrom(targetClass)) {
                processName = PackageUtils.getReceiverProcessName(context, type);
            }
        } catch (Throwable throwable) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    buffer + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
        try {
            Bundle processResult = dispatchToProcess(context, type, action, arg, processName);
            if (processResult != null)
                return true;
            // Fallback when no process route produced a Bundle: deliver the action through the
            // Android component system instead.
            boolean sendToComponent = sendToComponent(context, targetClass, action, arg);
            if (sendToComponent)
                return true;
        } catch (Throwable throwable) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
        // Reached on every failure path, including exceptions thrown by either route.
        Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer);
        return false;
    }

    /**
     * Builds an explicit intent limited to this app's package. A broadcast counts as success once
     * it is sent, with no delivery confirmation. A service counts only if startService returns a
     * non-null ComponentName. Classes that are neither a receiver nor a service return false.
     */
    private boolean sendToComponent(Context context, Class targetClass, String action, Bundle arg) {
        if (targetClass == null)
            return false;
        String buffer = targetClass.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + action;
        try {
            Intent intent = new Intent();
            intent.setClass(context, targetClass);
            intent.setAction(action);
            intent.setPackage(context.getPackageName());
            if (arg != null)
                intent.putExtras(arg);
            if (BroadcastReceiver.class.isAssignableFrom(targetClass)) {
                context.sendBroadcast(intent);
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer);
                return true;
            } else if (Service.class.isAssignableFrom(targetClass)) {
                ComponentName className = context.startService(intent);
                if (className != null) {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer);
                    return true;
                }
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));

            }

        } catch (Throwable throwable) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }


        return false;
    }

    /**
     * Executes the action inside the current process. When type equals one decoded constant, the
     * action selects either a connection-state query answered from SessionManager or an event
     * forwarded to JCoreManager.onEvent. Otherwise type is treated as a component class name and
     * the intent is delivered directly to it. A null return means failure to dispatchToProcess.
     */
    public Bundle handleAction(Context context, String type, String action, Bundle arg) {
        try {
            Logger.debugRelease(StringDecoder.decode(new byte[]{-119, 83, -90, 109, -80, 123, -83, 121, -90, 108}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + type
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
            if (StringDecoder.decode(new byte[]{26, 48, 7, 59, 1, 48, 18, 50, 12, 63, 3, 55}, new byte[]{}).equals(type)) {
                if (action.equals(StringDecoder.decode(new byte[]{7, -33, 58, -49, 30, -32, 1, -53, 9, -55, 10, -27, 0}, new byte[]{}))) {
                    boolean connected = SessionManager.getInstance().isConnected();
                    Bundle b = new Bundle();
                    b.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), connected);
                    return b;
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    // arg must be non-null in this branch. A null arg throws, and the outer catch
                    // turns that into a null result. Missing keys yield 0 or null.
                    int code = arg.getInt(StringDecoder.decode(new byte[]{53, 20, 50, 38, 51, 15, 51, 23, 34, 38,
                            52, 12, 56, 29, 58, 28, 9, 26, 59, 29}, new byte[]{}));
                    String str = arg.getString(StringDecoder.decode(new byte[]{-29, -22, -28, -40, -27, -15, -27, -23,
                            -12, -40, -30, -14, -18, -29, -20, -30, -33, -26, -29, -13, -23, -24, -18}, new byte[]{}));
                    String eventName = arg.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Bundle extras = arg.getBundle(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Logger.debugRelease(StringDecoder.decode(new byte[]{-44, -51, -5, -13, -19, -27, -16, -25, -5, -14}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + str
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + eventName
                            + StringDecoder.decode(new byte[]{120, 121, 33, 117, 48, 119, 49, 89, 33, 117, 48, 119, 49, 33}, new byte[]{})
                            + extras);
                    // Only a Bundle result counts as handled; any other result, including null, is
                    // reported as failure.
                    Object result = JCoreManager.onEvent(context, eventName, code, str, extras);
                    if (result instanceof Bundle) {
                        return (Bundle) result;
                    }
                    return null;
                } else {
                    Logger.errorRelease2(StringDecoder.decode(new byte[]{-5, -63, -44, -1, -62, -23, -33, -21, -44, -2}, new byte[]{}),
                            StringDecoder.decode(new byte[]{-36, 79, -54, 67, -37, 82, -16, 71, -42, 66, -44, 67, -108, 6,
                                    -42, 73, -52, 6, -53, 83, -56, 86, -41, 84, -52, 6}, new byte[]{})
                            + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                }
            } else {
                // A class that can't be loaded throws here, and the outer catch returns null.
                Class clazz = Class.forName(type);
                if (BroadcastReceiver.class.isAssignableFrom(clazz) || Service.class.isAssignableFrom(clazz)) {
                    // JCommonService subclasses are not instantiated. The action and arg are
                    // forwarded to JCoreInternalHelper.onEvent with the fixed value 2 and true,
                    // and an empty Bundle signals success.
                    if (JCommonService.class.isAssignableFrom(clazz)) {
                        Logger.debugRelease(StringDecoder.decode(new byte[]{-99, 90, -78, 100, -92, 114, -71, 112, -78, 101}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + type
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                        JCoreInternalHelper.getInstance().onEvent(context,
                                StringDecoder.decode(new byte[]{}, new byte[]{}), 2, true, action, arg);
                        return new Bundle();
                    }

                    Intent intent = new Intent(action);
                    intent.setClass(context, clazz);
                    if (arg != null)
                        intent.putExtras(arg);
                    intent.setPackage(context.getPackageName());
                    // The intent carries the action, the explicit class, this package, and the
                    // package name as a category.
                    intent.addCategory(context.getPackageName());
                    // PushReceiver subclasses go to ActionManager.handleMessage along with a
                    // process name taken from arg, which is null when arg is null.
                    if (PushReceiver.class.isAssignableFrom(clazz)) {
                        Logger.debugRelease(StringDecoder.decode(new byte[]{53, -93, 26, -99, 12, -117, 17, -119, 26, -100}, new byte[]{}),
                                StringDecoder.decode(new byte[]{58, 102, 25, 123, 56, 118, 9, 118, 3, 101, 15, 97, 74, 123,
                                        11, 125, 14, 127, 15, 51, 25, 102, 9, 112, 15, 118, 14, 63}, new byte[]{})
                                + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                        String processName = arg != null
                                ? arg.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
                        ActionManager.getInstance().handleMessage(context, processName, intent);
                    } else if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                        Logger.debugRelease(StringDecoder.decode(new byte[]{73, 61, 102, 3, 112, 21, 109, 23, 102, 2}, new byte[]{}),
                                StringDecoder.decode(new byte[]{63, -91, 14, -91, 4, -74, 8, -78, 77, -81, 3, -110, 8, -93,
                                        8, -87, 27, -91, 65}, new byte[]{})
                                + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                        // A fresh receiver object is created by reflection and its onReceive runs
                        // synchronously on this thread, outside the system's broadcast delivery.
                        // The class needs an accessible no-arg constructor; otherwise the
                        // exception is caught and null is returned.
                        BroadcastReceiver receiver = (BroadcastReceiver) clazz.newInstance();
                        receiver.onReceive(context, intent);
                    } else {
                        Logger.debugRelease(StringDecoder.decode(new byte[]{120, 121, 87, 71, 65, 81, 92, 83, 87, 70}, new byte[]{}),
                                StringDecoder.decode(new byte[]{84, -98, 117, -115, 110, -104, 98, -37, 104, -107, 84, -113,
                                        102, -119, 115, -72, 104, -106, 106, -102, 105, -97, 43}, new byte[]{})
                                + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                        // The service object is created here rather than by the system, and only
                        // onStartCommand is invoked, with flags and startId both 0.
                        Service service = (Service) clazz.newInstance();
                        service.onStartCommand(intent, 0, 0);
                    }
                    // Success is reported once the handler returns, whatever the handler itself
                    // did.
                    return new Bundle();
                }
                // Reached when the class is neither a BroadcastReceiver nor a Service, so nothing
                // can handle the action.
                Logger.errorRelease2(StringDecoder.decode(new byte[]{-128, 8, -81, 54, -71, 32, -92, 34, -81, 55}, new byte[]{}),
                        StringDecoder.decode(new byte[]{-93, 34, -75, 46, -92, 63, -113, 42, -87, 47, -85, 46, -21, 107,
                                -87, 36, -77, 107, -76, 62, -73, 59, -88, 57, -77, 107}, new byte[]{})
                        + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                return null;
            }

        } catch (Throwable throwable) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
            return null;
        }


        // Reached when the fixed type matched but the action matched neither known value.
        return null;
    }
}
