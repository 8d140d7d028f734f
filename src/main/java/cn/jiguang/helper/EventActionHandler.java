/*
 * Routes numbered SDK commands, integer sub-commands and system broadcast intents to the helpers
 * that carry them out. Most commands enter through onEvent: shouldSkip decides whether the command
 * runs at all, then the context is replaced by the application context and a switch checks the
 * argument types and calls a small static helper. Most helpers pack values into a Bundle and pass
 * it to SdkBootstrap.dispatchAction or SafeInvoker.invokeSafely. Broadcast intents arrive through
 * command 31, which queues an IntentDispatchTask that ends in handleIntent. The instance fields
 * enabled and pendingStop, and static JConstants and ReportManager fields changed by applyConfig
 * and several commands, are the state shared across calls.
 */
package cn.jiguang.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.page.PushSA;
import cn.jiguang.android.IDataShare;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.appinfo.RemoteSwitch;
import cn.jiguang.appinfo.ReportSwitch;
import cn.jiguang.action.SafeInvoker;
import cn.jiguang.dns2.ReportMode;
import cn.jiguang.log2.Logger;
import cn.jiguang.util2.ConfigAccessor;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.internal.JCoreHelperAction;
import cn.jpush.android.service.DataShare;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * Extends JCoreHelperAction and overrides directHandle, onCommonMethod and onEvent. All three hand
 * their work to other components, and onEvent is the main command switch.
 */
public class EventActionHandler extends JCoreHelperAction {

    /**
     * Has no elements. onEvent case 11 tests the target against it, and a membership test on a
     * list with no entries matches nothing.
     */
    public static final String[] EMPTY_STRINGS = {};
    /**
     * Set to true by setEnabled when the SDK is switched off. Nothing in this class clears it
     * again.
     */
    public boolean pendingStop = false;
    /**
     * Holds the last value passed to setEnabled, which also copies it into EventReporter.enabled.
     */
    public boolean enabled = false;

    /**
     * Reads an optional package name and PackageManager flags from the varargs. Accepted forms are
     * (String), (Integer) or (String, Integer, ...). Any other shape keeps the empty name and
     * flags 0, so the current package is looked up. For example ("a.b", 64) looks up a.b with
     * flags 64, (64) looks up the current package with flags 64, and (64L) looks up the current
     * package with flags 0. A null context or a null array returns null.
     */
    public static PackageInfo getPackageInfo(Context context, Object... objects) {
        if (context == null || objects == null) {
            return null;
        }
        String pkgName = "";
        int flags = 0;
        // A single argument may be the name or the flags, but not both.
        if (objects.length == 1) {
            if (objects[0] instanceof String) {
                pkgName = (String) objects[0];
            } else if (objects[0] instanceof Integer) {
                flags = (int) objects[0];
            }
        } else if (objects.length > 1) {
            // With two or more arguments, both types must match. Otherwise both values stay at
            // their defaults and extra elements are ignored.
            if (objects[0] instanceof String && objects[1] instanceof Integer) {
                pkgName = (String) objects[0];
                flags = (int) objects[1];
            }
        }
        PackageInfo packageInfo;
        // TextUtils.isEmpty treats null and "" alike, so any missing or blank name falls back to
        // the calling app's own package.
        if (!TextUtils.isEmpty(pkgName)) {
            packageInfo = cn.jiguang.util2.PackageUtils.getPackageInfoByName(context, pkgName, flags);
        } else {
            packageInfo = cn.jiguang.util2.PackageUtils.getCurrentPackageInfo(context, flags);
        }
        return packageInfo;
    }

    /**
     * Handles the sub-command that onEvent case 30 takes from its first argument. Only 4096 and
     * 4098 return the fresh Bundle. Every other code, known or not, breaks out of the switch and
     * returns null. Any Throwable is logged and also gives null.
     */
    public static Bundle dispatchCommand(Context context, int i, Bundle extra) {
        try {
            Bundle bundle = new Bundle();
            switch (i) {
                case 4096: {
                    if (extra != null) {
                        // Reads a meta string out of the supplied extra and stores it as the app
                        // channel through storeString. A null extra skips the write but still
                        // returns the empty Bundle.
                        String channel = cn.jiguang.appinfo.AppInfoUtil.getMetaString(extra, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        storeString(context, channel);
                    }
                    return bundle;
                }
                case 4097: {
                    break;
                }
                case 4098: {
                    JCoreManager.init(context);
                    return bundle;
                }
                case 36864: {
                    // handleEmpty has an empty body, so this code returns null without any other
                    // effect.
                    handleEmpty(extra);
                    break;
                }
                case 36865: {
                    // The Android Q test hook runs only when JCoreManager reports an internal
                    // build. Otherwise the code just returns null.
                    if (JCoreManager.isInternal()) {
                        JConstants.testAndroidQ();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + e));
        }
        return null;
    }

    // 返回 FALSE 时继续处理命令，否则直接返回该值
    private Boolean shouldSkip(int command) {
        if (command != 18 && command != 13 && command != 52) {
            if (ReportSwitch.isEnabled()) {
                return command == 82 ? Boolean.TRUE : null;
            }
            if (RemoteSwitch.runTask()) {
                return null;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Asks SafeInvoker for the value behind a fixed decoded method key, with no argument. Whatever
     * that call yields, including null, is returned unchanged.
     */
    public static Object getSdkInfo(Context context) {
        return SafeInvoker.invokeSafely(context
                , StringDecoder.decode(new byte[]{}, new byte[]{})
                , null);
    }

    /**
     * Builds the answer for onEvent command 94. When DataShareState reports ready, it makes an
     * in-process SafeInvoker call and stores any JSONObject result as a string next to the
     * readiness flag. Otherwise it sends the request, carrying the command number and the optional
     * package name, to the share process through IDataShare. A RemoteException goes up to onEvent,
     * whose catch turns it into null.
     */
    private Object fetchBundle(Context context, String packageName, int target) throws RemoteException {
        boolean initDone = cn.jiguang.appinfo.DataShareState.isReady(context);

        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), initDone);

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + initDone));

        // Non-JSONObject results, including null, leave the Bundle holding only the readiness
        // flag.
        if (initDone) {
            Object object = SafeInvoker.invokeSafely(context
                    , StringDecoder.decode(new byte[]{}, new byte[]{})
                    , null);
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + object));
            if (object instanceof JSONObject) {
                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), object.toString());
            }
        } else {
            // The DataShare instance is chosen by the share process name. When no instance exists,
            // the Bundle with only the readiness flag is returned.
            IDataShare dataShare = DataShare.getInstance(cn.jiguang.appinfo.DataShareState.getShareProcess(context));
            if (dataShare != null) {
                Bundle bundleDataShare = new Bundle();
                bundleDataShare.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), target);
                if (packageName != null) {
                    bundleDataShare.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
                }
                // The Bundle returned by the share process replaces the local one. The readiness
                // flag written above is therefore not part of the result on this path.
                bundle = dataShare.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), bundleDataShare);
            }
        }

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle));
        return bundle;
    }

    /**
     * Reacts to a broadcast intent after IntentDispatchTask has passed it to ActionManager. The
     * intent is first handed to SafeInvoker, even if its action is null. The action then selects
     * one branch: two fixed actions toggle the timed flag, a connectivity action republishes the
     * connected state, two screen actions check the power state by reflection, and one action can
     * show a short toast.
     */
    private void handleIntent(Context context, Intent intent) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + intent.getAction()));
        SafeInvoker.invokeSafely(context
                , StringDecoder.decode(new byte[]{}, new byte[]{})
                , intent);
        String action = intent.getAction();
        // A null action stops here, after the SafeInvoker forward has already happened, because
        // every branch below compares the action string.
        if (action == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // The two screen-related actions are decoded once, because both the else-if condition and
        // the inner branch compare against them.
        String intentScreenValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        String intentScreenAer = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            Logger.infoRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Sets the timed flag with no delay, then publishes a named action with no extra data.
            cn.jiguang.startup.SdkBootstrap.dispatchTimedFlag(context, true, 0);
            sendNamedAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            cn.jiguang.startup.SdkBootstrap.dispatchTimedFlag(context, false, 0);
        } else if (action.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            NetworkInfo networkInfo = intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Without the NetworkInfo extra there is no state to report, so the broadcast is
            // dropped.
            if (networkInfo == null) {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + networkInfo.toString()));
            // Network types 2 and 3 are ignored entirely and produce no dispatch.
            if (2 == networkInfo.getType() || 3 == networkInfo.getType()) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            boolean isRestoredNetwork = intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            // The outgoing Bundle reuses the intent's own extras, so the NetworkInfo and any other
            // extras travel with the added connected flag.
            Bundle onReceiveNotification = intent.getExtras();
            if (onReceiveNotification == null) {
                onReceiveNotification = new Bundle();
            }
            // When the restored-network extra is true, the flag is forced to false without looking
            // at the state.
            if (isRestoredNetwork) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                onReceiveNotification.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            } else {
                try {
                    // CONNECTED gives true and DISCONNECTED gives false. Any other state, such as
                    // CONNECTING, is only logged and leaves the flag key out of the Bundle.
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        onReceiveNotification.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    } else if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        onReceiveNotification.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    } else {
                        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + networkInfo.getState() + StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Throwable ex) {
                    // If reading the state throws, the flag comes from
                    // PackageUtils.isNetworkAvailable instead.
                    boolean isNetConnected = cn.jiguang.util2.PackageUtils.isNetworkAvailable(context);
                    onReceiveNotification.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isNetConnected);
                }
            }
            // Dispatched in every case that gets this far, whether or not the flag was set.
            cn.jiguang.startup.SdkBootstrap.dispatchAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), onReceiveNotification);
        } else if (action.equals(intentScreenValue) || action.equals(intentScreenAer)) {
            // The power service is obtained by a decoded service name and cast to PowerManager. A
            // null service skips the check.
            PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (pm != null) {
                try {
                    // Starts as true, so the timed flag is set only when the reflected method
                    // really returns false.
                    boolean isActive = true;
                    Class PowerManagerClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (PowerManagerClass != null) {
                        if (action.equals(intentScreenValue)) {
                            // getDeclaredMethod throws rather than returning null when the method
                            // is absent. That exception, and any failure in invoke, reaches the
                            // catch below and is logged.
                            Method mIsScreenOn = PowerManagerClass.getDeclaredMethod(
                                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            );
                            if (mIsScreenOn != null) {
                                isActive = (boolean) mIsScreenOn.invoke(pm);
                            }
                        } else if (action.equals(intentScreenAer)) {
                            Method mIsScreenOn = PowerManagerClass.getDeclaredMethod(
                                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            );
                            if (mIsScreenOn != null) {
                                isActive = (boolean) mIsScreenOn.invoke(pm);
                            }
                        }
                        // Only an inactive result sets the timed flag, with no delay. An active
                        // screen causes no action.
                        if (!isActive) {
                            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            cn.jiguang.startup.SdkBootstrap.dispatchTimedFlag(context, true, 0);
                        }
                    }
                } catch (Throwable e) {
                    Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + e));
                }
            }
        } else {
            // The remaining case shows a toast only for one specific action whose boolean extra is
            // true and whose text extra is not empty.
            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                boolean isPopWindow = intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                if (isPopWindow) {
                    String text = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(text)) {
                        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                        try {
                            // On platforms where getView returns null, the instanceof check fails
                            // and the default toast is shown unstyled.
                            View view = toast.getView();
                            if (view instanceof LinearLayout) {
                                LinearLayout linearLayout = (LinearLayout) view;
                                View v = linearLayout.getChildAt(0);
                                if (v instanceof TextView) {
                                    TextView tv = (TextView) v;
                                    // Rewrites the text into the first child view and sets it to
                                    // 13 sp. Any failure here is ignored, so toast.show() still
                                    // runs.
                                    if (!cn.jiguang.util2.StringUtils.isBlank(text)) {
                                        tv.setText(text);
                                    }
                                    tv.setTextSize(13);
                                }
                            }
                        } catch (Exception e) {
                        }
                        toast.show();
                    }
                }
            }
        }
    }

    /**
     * Copies server-supplied settings from the Bundle into static fields and shared preferences.
     * Each setting is optional. The two interval settings sit in their own try blocks, so a
     * failure in one does not skip the other. The heartbeat is handled first because the alarm
     * floor is computed from the updated heartbeat. Any other failure aborts the remaining steps
     * without an error.
     */
    public static void applyConfig(Context context, Bundle bundle) {
        //如果配置文件不为空
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        try {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                // A missing key keeps the current heartbeat as the default, which is then
                // re-clamped.
                int heartbeatInterval = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), JConstants.DEFAULT_HEARTBEAT_INTERVAL);
                //心跳最小间距为30s，最长为86400s(24h)
                int fixedInterval = heartbeatInterval < 30 ? 30 : heartbeatInterval > 86400 ? 86400 : heartbeatInterval;
                // Examples of the clamp: 10 becomes 30, 100000 becomes 86400, and 120 stays 120.
                JConstants.DEFAULT_HEARTBEAT_INTERVAL = fixedInterval;

                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + fixedInterval);
            } catch (Throwable ex) {
            }
            try {
                int alarmInterval = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), JConstants.DEFAULT_ALARM_DELAY);
                // The cap is applied first and the floor second. With a heartbeat of 60, an alarm
                // of 40 becomes 65. With a heartbeat of 86400, any alarm becomes 86405, above the
                // cap.
                int fixedInterval = alarmInterval > 86400 ? 86400 : alarmInterval;
                int finalInterval = fixedInterval < (JConstants.DEFAULT_HEARTBEAT_INTERVAL + 5) ?
                        (JConstants.DEFAULT_HEARTBEAT_INTERVAL + 5) : fixedInterval;
                JConstants.DEFAULT_ALARM_DELAY = finalInterval;

                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + finalInterval);
            } catch (Throwable e) {
            }
            // The int is narrowed to a byte before the sign check. The default -1 leaves the field
            // unchanged, 300 becomes 44 and is stored, and 200 becomes -56 and is skipped.
            byte tcpAlgorithmValue = (byte) bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (tcpAlgorithmValue >= 0) {
                JConstants.tcpAlgorithm = tcpAlgorithmValue;
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (int) tcpAlgorithmValue);
            }
            // The debug flag, and the two preference flags below, change only when their keys are
            // present. An absent key leaves the earlier value in place.
            if (bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                cn.jiguang.statistics.ReportManager.debugEnabled = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                boolean autoRegistrationEnable = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Both registration flags go to the same private preferences file through apply(),
                // which writes asynchronously.
                context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Context.MODE_PRIVATE).edit()
                        .putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), autoRegistrationEnable)
                        .apply();
            }
            if (bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                boolean alarmRegistrationEnable = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Context.MODE_PRIVATE).edit()
                        .putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), alarmRegistrationEnable)
                        .apply();
            }
            //上报模式默认为-1
            int dataReportMode = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            // The mode is passed on even when the key is absent and the value is -1.
            ReportMode.setMode(dataReportMode);
            // Modes 2 and 3 turn statistics off and 0 and 1 turn them on. Any other value,
            // including -1, leaves ReportManager.statEnabled as it was.
            if (dataReportMode == 2 || dataReportMode == 3) {
                cn.jiguang.statistics.ReportManager.statEnabled = false;
            } else if (dataReportMode == 0 || dataReportMode == 1) {
                cn.jiguang.statistics.ReportManager.statEnabled = true;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Used both for the channel read from metadata in dispatchCommand and for onEvent case 9.
     */
    public static void storeString(Context context, String channel) {
        cn.jiguang.appinfo.AppInfoUtil.setChannel(context, channel);
    }

    /**
     * Packs the action name and three integers under fixed decoded keys and hands them to
     * SafeInvoker. This is the path used by onEvent case 72.
     */
    public static void reportStat(Context context, String action, int stat, int errorCode, int addition) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), stat);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), addition);
        SafeInvoker.invokeSafely(context
                , StringDecoder.decode(new byte[]{}, new byte[]{})
                , bundle);
    }

    public static void sendAction(Context context, String action, Bundle bundle) {
        cn.jiguang.startup.SdkBootstrap.dispatchAction(context, action, bundle);
    }

    /**
     * A null Bundle means nothing is sent. Otherwise the caller's Bundle is changed in place,
     * gaining the channel under a fixed key, before it is dispatched under the given action.
     */
    public static void sendActionWithKey(Context context, String channel, Bundle bundle, String action) {
        if (bundle != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
            cn.jiguang.startup.SdkBootstrap.dispatchAction(context, action, bundle);
        }
    }

    /**
     * Puts the intent action and message action into the Bundle under two fixed keys and
     * dispatches it under one shared decoded action. A null Bundle is replaced by a new one, and a
     * caller's non-null Bundle is changed in place.
     */
    public static void sendNamedAction(Context context, String intentAction, String messageAction, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + messageAction));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), intentAction);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), messageAction);
        cn.jiguang.startup.SdkBootstrap.dispatchAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
    }

    /**
     * Publishes the device-id switch value to other components. Any exception is logged at verbose
     * level and swallowed, so onEvent case 96 still returns normally.
     */
    public static void notifyEnabled(Context context, boolean enabled) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
            sendAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
        } catch (Throwable e) {
            Logger.verboseDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + e));
        }
    }

    /**
     * Has no body. Commands 52 and dispatchCommand 36864 route here and end without any further
     * effect.
     */
    public static void handleEmpty(Bundle bundle) {
    }

    /**
     * Static bridge that lets IntentDispatchTask reach the private handleIntent through the outer
     * instance.
     */
    public static void dispatchIntent(EventActionHandler handler, Context context, Intent intent) {
        handler.handleIntent(context, intent);
    }

    public static void logEvent(String tag, String key, boolean enabled, int size, String path, Throwable throwable) {
        cn.jiguang.log2.LogCore.log(tag, key, enabled, size, path, throwable);
    }

    /**
     * Serves onEvent command 91 and follows the same ready or not-ready split as fetchBundle. The
     * difference is that, when ready, a Bundle returned in process replaces the local one and has
     * the readiness key set to true on it. Any other result leaves only the flag.
     */
    private Object fetchBundleOrCache(Context context, String packageName, int target) throws RemoteException {
        boolean initDone = cn.jiguang.appinfo.DataShareState.isReady(context);
        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), initDone);

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + initDone));

        if (initDone) {
            Object object = SafeInvoker.invokeSafely(context
                    , StringDecoder.decode(new byte[]{}, new byte[]{})
                    , null);
            if (object instanceof Bundle) {
                bundle = (Bundle) object;
                bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            }
        } else {
            // When not ready, the share process's reply replaces the local Bundle, just as in
            // fetchBundle.
            IDataShare dataShare = DataShare.getInstance(cn.jiguang.appinfo.DataShareState.getShareProcess(context));
            if (dataShare != null) {
                Bundle bundleDataShare = new Bundle();
                bundleDataShare.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), target);
                if (packageName != null) {
                    bundleDataShare.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
                }
                bundle = dataShare.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), bundleDataShare);
            }
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle));
        return bundle;
    }

    /**
     * sendStringAction and sendTextAction build the same one-key Bundle and differ only in the
     * action they dispatch. routeAction chooses between them.
     */
    public static void sendStringAction(Context context, String channel) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
        cn.jiguang.startup.SdkBootstrap.dispatchAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
    }

    public static Pair<String, Long> getCachedRegistration(Context context) {
        return cn.jiguang.appinfo.AppInfoUtil.getVersionInfo(context);
    }

    public static void sendTextAction(Context context, String channel) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
        cn.jiguang.startup.SdkBootstrap.dispatchAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
    }

    /**
     * Reads a boolean from the Bundle, which is false when the key is missing, and chooses which
     * of the two channel actions to send. The true path also cancels message 8000 on
     * MessageScheduler. A null Bundle sends nothing, and errors are logged as warnings.
     */
    public static void routeAction(Context context, String channel, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            boolean dataTransferEnabled = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + dataTransferEnabled));
            if (dataTransferEnabled) {
                sendStringAction(context, channel);
                cn.jiguang.scheduler.MessageScheduler.getInstance().cancel(8000);
            } else {
                sendTextAction(context, channel);
            }
        } catch (Throwable ex) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage()));
        }
    }

    /**
     * Resets ConfigAccessor's configuration, then builds an intent with a fixed action that
     * carries the active NetworkInfo when one exists. The intent goes to ActionManager under the
     * given connection name, and then the Bundle is dispatched, even if it is null. A null context
     * or a missing network only leaves the extra off the intent.
     */
    public static void dispatchConnectivityChange(Context context, String connection, Bundle bundle) {
        try {
            if (bundle != null) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
            ConfigAccessor.resetConfig();
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (context != null) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connMgr != null) {
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), networkInfo);
                        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + networkInfo.isAvailable() + StringDecoder.decode(new byte[]{}, new byte[]{}) + networkInfo.getType());
                    }
                }
            }
            ActionManager.getInstance().handleMessage(context, connection, intent);
            cn.jiguang.startup.SdkBootstrap.dispatchAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
        } catch (Throwable ex) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage()));
        }
    }

    /**
     * Both enabled fields are updated before the state Bundle is dispatched, so the instance field
     * and EventReporter agree by the time anything is sent. Enabling sends command 3 through
     * CommandSender. Disabling sets pendingStop and sends the default command. The code is -1 when
     * the pre-250 Boolean form of case 66 is used.
     */
    public void setEnabled(Context context, boolean enabled, int code) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled + StringDecoder.decode(new byte[]{}, new byte[]{}) + code));
        this.enabled = enabled;
        cn.jiguang.report4.EventReporter.enabled = enabled;

        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), this.enabled);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        cn.jiguang.startup.SdkBootstrap.dispatchAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);

        if (this.enabled) {
            cn.jiguang.config2.CommandSender.sendInt(context, 3);
        } else {
            this.pendingStop = true;
            cn.jiguang.config2.CommandSender.sendDefault(context);
        }
    }

    /**
     * Inner class rather than static because runTask calls handleIntent on the enclosing handler.
     * Each task holds the context, the intent and the message action captured by onEvent case 31.
     */
    public class IntentDispatchTask extends cn.jiguang.threadpool.NamedRunnable {

        public Context context;
        public String messageAction;
        public Intent intent;

        public IntentDispatchTask(Context context, Intent intent, String messageAction) {
            this.context = context;
            this.messageAction = messageAction;
            this.intent = intent;
            // Sets the tag field inherited from NamedRunnable, which names the task for the
            // executor.
            this.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void runTask() {
            try {
                // ActionManager sees the intent before handleIntent does. A Throwable from either
                // call is logged and ends the task.
                ActionManager.getInstance().handleMessage(context, messageAction, intent);
                dispatchIntent(EventActionHandler.this, context, intent);
            } catch (Throwable e) {
                Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage()));
            }
        }
    }

    /**
     * Callable wrapped in a FutureTask by onEvent case 64. call() returns FileCallback's map for
     * the stored index, so the caller can wait on it with a timeout.
     */
    public class DeviceInfoTask implements Callable {
        public Integer index;

        public Context context;

        public DeviceInfoTask(Context context, Integer index) {
            this.context = context;
            this.index = index;
        }

        public Map<String, String> fetchMap() {
            return cn.jiguang.callback.FileCallback.getMap(context, index);
        }

        @Override
        public Object call() {
            return fetchMap();
        }
    }

    public void forwardAction(Context context, String action, Bundle bundle) {
        cn.jiguang.startup.SdkBootstrap.forwardAction(context, action, bundle);
    }

    /**
     * Asks the share process for a stored boolean. When the reply is null or lacks the key, it
     * falls back to SessionManager's connection state. Any Throwable gives false.
     */
    public boolean checkEnabled(Context context) {
        String shareProcess;
        boolean ret = false;
        try {
            shareProcess = cn.jiguang.appinfo.DataShareState.getShareProcess(context);
            Bundle result = cn.jiguang.appinfo.ActionDispatcher.getInstance().dispatchToProcess(
                    context
                    , StringDecoder.decode(new byte[]{}, new byte[]{})
                    , StringDecoder.decode(new byte[]{}, new byte[]{}), null, shareProcess);
            if (result != null && result.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return result.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                return cn.jiguang.action.SessionManager
                        .getInstance()
                        .isConnected();
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    public Bundle directHandle(Context context, String action, String type, Bundle bundle) {
        // Passes every direct call straight to the ActionDispatcher singleton and returns its
        // Bundle unchanged.
        return cn.jiguang.appinfo.ActionDispatcher.getInstance().handleAction(context, action, type, bundle);
    }

    @Override
    public Object onCommonMethod(Context context, String message, Object args) {
        // Passes the message and argument to SafeInvoker and returns its result.
        return SafeInvoker.invokeSafely(context, message, args);
    }

    /**
     * Main command entry point. The package name, target, Bundle and varargs mean different things
     * for each command. Commands that check argument types return null when the check fails.
     * Unchecked casts that fail, out-of-range reads and unboxing of null all end in the outer
     * catch, which logs a warning and returns null. Commands with no case, such as 13, 32, 33, 87
     * and 104, reach the default branch and return null.
     */
    @Override
    public Object onEvent(Context context, String packageName, int command, String target, Bundle bundle, Object... args) {
        try {
            Boolean skip = shouldSkip(command);
            // A null result from shouldSkip is returned as null, and TRUE is returned as TRUE.
            // Only FALSE continues.
            if (skip == null || skip) {
                return skip;
            }
            // Every case below works with the application context, not the caller's context.
            context = JConstants.getAppContext(context);
            switch (command) {
                case 0: {
                    // Cases 0 and 1 send the package name as the channel through the two fixed
                    // channel actions.
                    sendStringAction(context, packageName);
                    return null;
                }
                case 1: {
                    sendTextAction(context, packageName);
                    return null;
                }
                case 2: {
                    forwardAction(context, target, bundle);
                    return null;
                }
                case 3: {
                    String action = target;
                    // Here the package name is used as the intent action and the target as the
                    // message action.
                    sendNamedAction(context, packageName, action, bundle);
                    return null;
                }
                case 4: {
                    return cn.jiguang.report6.ReportHelper.getSdkInfo(context);
                }
                case 5: {
                    return cn.jiguang.report6.ReportHelper.getAppId(context);
                }
                case 6: {
                    return cn.jiguang.report6.ReportHelper.getNetworkName(context);
                }
                case 7: {
                    return cn.jiguang.report6.ReportHelper.getChannel(context);
                }
                case 8:
                    return cn.jiguang.report6.ReportHelper.getDeviceId(context);

                case 9: {
                    storeString(context, target);
                    return null;
                }
                case 10: {
                    sendAction(context, target, bundle);
                    cn.jiguang.crash.ScreenMonitor.register(context);
                    return null;
                }
                case 11: {
                    // Runs the supplied Runnable on the executor. The tag is the target unless the
                    // lower-cased package name matches a fixed decoded value. The EMPTY_STRINGS
                    // test below matches nothing because the array is empty.
                    if (args == null || args.length <= 0 || !(args[0] instanceof Runnable)) {
                        return null;
                    }
                    String tag = target;
                    if (!TextUtils.isEmpty(packageName) && packageName.toLowerCase().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (Arrays.asList(EMPTY_STRINGS).contains(target)) {
                        tag = StringDecoder.decode(new byte[]{33, 29, 58, 27, 54, 11, 62, 27, 45, 10, 51, 13, 57}, new byte[]{});
                    }
                    cn.jiguang.threadpool.ExecutorManager.execute(tag, (Runnable) args[0]);
                    return null;
                }
                case 12:
                    // Same as case 11, except that the default tag is a fixed decoded value rather
                    // than the target.
                    if (args != null && args.length > 0 && args[0] instanceof Runnable) {
                        String tag = StringDecoder.decode(new byte[]{-115, -73, -111, -75, -126, -76, -100, -84, -126, -85, -120}, new byte[]{});
                        if (!TextUtils.isEmpty(packageName) && packageName.toLowerCase().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        cn.jiguang.threadpool.ExecutorManager.execute(tag, (Runnable) args[0]);
                    }
                    return null;
                case 14: {
                    // A missing or empty args array passes null as the event data.
                    Object data = args != null && args.length > 0 ? args[0] : null;
                    cn.jiguang.statistics.ReportManager.handleEvent(context, packageName, data);
                    return null;
                }
                case 15: {
                    // args[1] is type-checked but args[0] is cast to JSONObject unchecked, so a
                    // wrong type there ends in the outer catch.
                    if (args != null && args.length > 1 && args[1] instanceof ReportCallBack) {
                        cn.jiguang.statistics.ReportManager.report(context, (JSONObject) args[0], (ReportCallBack) args[1]);
                    }
                    return null;
                }
                case 16: {
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    // Cases 16, 17, 50 and 59 all go through sendActionWithKey with different
                    // fixed actions. A null Bundle makes each of them do nothing.
                    sendActionWithKey(context, packageName, bundle, tag);
                    return null;
                }
                case 17: {
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    sendActionWithKey(context, packageName, bundle, tag);
                    return null;
                }
                case 18: {
                    if (args != null && args.length > 2) {
                        // The argument order is size, enabled flag, path and an optional
                        // Throwable. The package name is the tag and the target is the key. A null
                        // args[1] fails on unboxing and is caught by the outer catch.
                        Throwable throwable = args.length > 3 && args[3] instanceof Throwable ? (Throwable) args[3] : null;
                        logEvent(packageName, target, (Boolean) args[1], (Integer) args[0], (String) args[2], throwable);
                    }
                    return null;
                }
                case 19: {
                    // With a Long argument the value is converted to server seconds. Otherwise the
                    // current server seconds are returned.
                    if (args != null && args.length > 0 && args[0] instanceof Long) {
                        return cn.jiguang.report6.SessionTimer.toServerSeconds(context, (Long) args[0]);
                    }
                    return cn.jiguang.report6.SessionTimer.getServerSeconds(context);
                }
                case 20:
                    return cn.jiguang.report6.ReportHelper.getRegistrationId(context);

                case 21:
                    return cn.jiguang.report6.SessionTimer.isRegistered(context);

                case 22: {
                    // Saves the target string as a single configuration item.
                    cn.jiguang.config4.PrefsUtil.save(context, new cn.jiguang.config4.ConfigItem[]{cn.jiguang.config4.ConfigItem.stringEmptyPlainAlt().setValue(target)});
                    return null;
                }
                case 23: {
                    // The static test country is set before the broadcast. A failure while
                    // broadcasting is swallowed and does not undo it.
                    JConstants.testCountry = target;
                    try {
                        Bundle bundleCountry = new Bundle();
                        bundleCountry.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), target);
                        sendNamedAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), bundleCountry);
                    } catch (Throwable ex) {
                    }
                    return null;
                }
                case 24: {
                    if (args != null && args.length > 0 && args[0] instanceof Integer) {
                        new Bundle().putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), (Integer) args[0]);
                        // Only proceeds when the first argument is an Integer. The named action is
                        // sent without a Bundle, and sendNamedAction creates one.
                        sendNamedAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    }
                    return null;
                }
                case 25:
                    // Returns the SDK version code held by SdkBootstrap.
                    return cn.jiguang.startup.SdkBootstrap.sdkVersionCode;

                case 26: {
                    // Example of the fall-through: args (Boolean.TRUE, "x") fail this check, and
                    // case 27 then sends the Boolean action. Args (a JSONObject, 5) also fail
                    // here, and then return null in case 27 because args[0] is not a Boolean.
                    if (args != null && args.length > 1 && args[0] instanceof JSONObject
                            && (args[1] == null || args[1] instanceof String)) {
                        return cn.jiguang.report6.ReportHelper.fillCommonInfo(context, (JSONObject) args[0], (String) args[1]);
                    }
                    // 条件不满足时继续按 27 处理
                }
                case 27: {
                    if (args == null || args.length <= 0 || !(args[0] instanceof Boolean)) {
                        return null;
                    }
                    Bundle bundleBoolean = new Bundle();
                    bundleBoolean.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), (Boolean) args[0]);
                    sendNamedAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), bundleBoolean);
                    return null;
                }
                case 28: {
                    // Needs a Long as the first argument, which is sent inside the named action's
                    // Bundle.
                    if (args == null || args.length <= 0 || !(args[0] instanceof Long)) {
                        return null;
                    }
                    Bundle bundleNetMonitor = new Bundle();
                    bundleNetMonitor.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), (Long) args[0]);
                    sendNamedAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), bundleNetMonitor);
                    return null;
                }
                case 29: {
                    // Needs an Integer as the first argument, which is sent inside the named
                    // action's Bundle.
                    if (args != null && args.length > 0 && args[0] instanceof Integer) {
                        Bundle bundleSession = new Bundle();
                        bundleSession.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), (Integer) args[0]);
                        sendNamedAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{-66, 114, -92, 116, -74, 116, -77, 124, -92, 116, -65, 115, -113, 110, -92, 124, -92, 120}, new byte[]{}), bundleSession);
                    }
                    return null;
                }
                case 30: {
                    if (args != null && args.length > 0 && args[0] instanceof Integer) {
                        // Passes the first argument as the dispatchCommand code and the Bundle as
                        // its extra. The command's result, often null, is returned.
                        return dispatchCommand(context, (Integer) args[0], bundle);
                    }
                    return null;
                }
                case 31: {
                    if (args != null && args.length > 0 && args[0] instanceof Intent) {
                        // The intent is processed off the calling thread. The package name becomes
                        // the message action that IntentDispatchTask gives to ActionManager.
                        cn.jiguang.threadpool.ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new IntentDispatchTask(context, (Intent) args[0], packageName));
                    }
                    return null;
                }
                case 34:
                    return cn.jiguang.report6.ReportHelper.getStateInfo(context);

                case 35: {
                    // Requires a Long and two Strings in that order. They are saved synchronously
                    // together with the current time in milliseconds.
                    if (args == null || args.length <= 2 || !(args[0] instanceof Long) || !(args[1] instanceof String)
                            || !(args[2] instanceof String)) {
                        return null;
                    }
                    cn.jiguang.config4.PrefsUtil.saveSync(context
                            , cn.jiguang.config4.ConfigItem.longZeroEnabledAlt().setValue((long) args[0])
                            , cn.jiguang.config4.ConfigItem.stringEnabledPersistentAlt().setValue((String) args[1])
                            , cn.jiguang.config4.ConfigItem.stringEnabledAlt().setValue((String) args[2])
                            , cn.jiguang.config4.ConfigItem.longZeroEnabledOther().setValue(System.currentTimeMillis())
                    );
                    return null;
                }
                case 36: {
                    if (args != null && args.length > 0 && args[0] instanceof String) {
                        // Saves a String first argument through DeviceIdentity. Other types are
                        // ignored.
                        cn.jiguang.deviceid.DeviceIdentity.save(context, (String) args[0]);
                    }
                    return null;
                }
                case 37: {
                    if (args != null && args.length > 0 && args[0] instanceof Long) {
                        // Passes a Long first argument to SessionTimer as the new server time.
                        cn.jiguang.report6.SessionTimer.updateServerTime(context, (Long) args[0]);
                    }
                    return null;
                }
                case 38: {
                    // Clears one preferences store whose name is fixed in the code.
                    cn.jiguang.config4.PrefsUtil.clear(context, StringDecoder.decode(new byte[]{-70, 47, -9, 43, -80, 38, -84, 32, -73, 38, -9, 50, -67, 42, -9, 52, -86, 36, -85, 111, -87, 51, -74, 39, -80, 45, -68}, new byte[]{}));
                    return null;
                }
                case 39: {
                    // A null args array passes null. A non-null but empty array throws on args[0],
                    // and the outer catch returns null.
                    cn.jiguang.statistics.ReportManager.updateConfig(context, args != null ? args[0] : null);
                    return null;
                }
                case 40: {
                    // Requires a Boolean flag followed by a Long delay, both passed on to
                    // dispatchTimedFlag.
                    if (args == null || args.length <= 1 || !(args[0] instanceof Boolean) || !(args[1] instanceof Long)) {
                        return null;
                    }
                    cn.jiguang.startup.SdkBootstrap.dispatchTimedFlag(context, (boolean) args[0], (long) args[1]);
                    return null;
                }
                case 41: {
                    // Requires a String and a JSONObject. The wrapped report is returned.
                    if (args != null && args.length > 1 && args[0] instanceof String && args[1] instanceof JSONObject) {
                        return cn.jiguang.statistics.ReportManager.wrapReport(context, (String) args[0], (JSONObject) args[1]);
                    }
                    return null;
                }
                case 42: {
                    if (args == null || args.length <= 0 || !(args[0] instanceof String)) {
                        return null;
                    }
                    // Requires a String first argument, which is passed to readJsonFile.
                    return cn.jiguang.report6.ReportHelper.readJsonFile(context, (String) args[0]);
                }
                case 43:
                    return cn.jiguang.report6.ReportHelper.getActionMap();

                case 44: {
                    // Requires a String and a Long, saved together as two configuration items.
                    if (args != null && args.length > 1 && args[0] instanceof String && args[1] instanceof Long) {
                        cn.jiguang.config4.PrefsUtil.save(context, new cn.jiguang.config4.ConfigItem[]{
                                cn.jiguang.config4.ConfigItem.stringPlain().setValue((String) args[0]),
                                cn.jiguang.config4.ConfigItem.longPlain().setValue((Long) args[1])});
                    }
                    return null;
                }
                case 45:
                    return cn.jiguang.report6.ReportHelper.getConnectType(context);

                case 46:
                    return cn.jiguang.report6.ReportHelper.getUpdateTime(context);

                case 47:
                    return cn.jiguang.report6.ReportHelper.getAppStatus(context);

                case 48:
                    // Flushes pending statistics and returns null.
                    cn.jiguang.statistics.ReportFlusher.flush(context);
                    return null;

                case 49: {
                    // Always answers true. The caller uses this case as a constant probe.
                    return true;
                }
                case 50: {
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    sendActionWithKey(context, packageName, bundle, tag);
                    return null;
                }
                case 51: {
                    // Requires exactly one Integer argument, which is saved as a configuration
                    // item.
                    if (args != null && args.length == 1 && args[0] instanceof Integer) {
                        cn.jiguang.config4.PrefsUtil.save(context, new cn.jiguang.config4.ConfigItem[]{cn.jiguang.config4.ConfigItem.intPlain().setValue((Integer) args[0])});
                    }
                    return null;
                }
                case 52: {
                    handleEmpty(bundle);
                    return null;
                }
                case 53:
                    return cn.jiguang.appinfo.AppStateProvider.getInstance().getState(context);

                case 54: {
                    // Only the length is checked. A non-String, non-Integer or null value at these
                    // positions fails on cast or unboxing, and the outer catch returns null.
                    if (args != null && args.length > 2) {
                        String action = (String) args[0];
                        int first = (Integer) args[1];
                        int second = (Integer) args[2];
                        Bundle bundleAction = new Bundle();
                        bundleAction.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
                        bundleAction.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), first);
                        bundleAction.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), second);
                        SafeInvoker.invokeSafely(context, StringDecoder.decode(new byte[]{21, 93, 18, 103, 21, 92, 13, 76, 31, 72, 3, 103, 15, 86, 0, 87}, new byte[]{}), bundleAction);
                    }
                    return null;
                }
                case 55: {
                    // Applies the Bundle as server configuration through applyConfig.
                    applyConfig(context, bundle);
                    return null;
                }
                case 56: {
                    // The target names a page-statistics sub-command, and the names are compared
                    // in order with the first match winning. Resume and pause are forwarded only
                    // when JConstants reports that the instrumentation hook failed. An unmatched
                    // target returns null without action.
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(target)) {
                        if (JConstants.isInstrumentationHookFailed) {
                            PushSA.getInstance().onResume(context);
                        }
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(target)) {
                        if (JConstants.isInstrumentationHookFailed) {
                            PushSA.getInstance().onPause(context);
                        }
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(target)) {
                        PushSA.getInstance().onKillProcess(context);
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(target)) {
                        if (args != null && args.length > 0 && args[0] instanceof Boolean) {
                            PushSA.getInstance().setStatEnable((Boolean) args[0]);
                        }
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(target)) {
                        if (args != null && args.length > 0 && args[0] instanceof Long) {
                            PushSA.getInstance().setInterval((Long) args[0]);
                        }
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(target)) {
                        if (args != null && args.length > 0 && args[0] instanceof String) {
                            PushSA.getInstance().onFragmentResume(context, (String) args[0]);
                        }
                        return null;
                    }
                    // The last sub-command also requires a String first argument. Otherwise it
                    // falls through to return null.
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(target) && args != null && args.length > 0
                            && args[0] instanceof String) {
                        PushSA.getInstance().onFragmentPause(context, (String) args[0]);
                    }
                    return null;
                }
                case 57: {
                    // Logs and saves an Integer first argument as a configuration item.
                    if (args != null && args.length > 0 && args[0] instanceof Integer) {
                        Logger.debugRelease(StringDecoder.decode(new byte[]{-56, -74, -19, -121, -25, -67, -25, -103, -14, -112, -16}, new byte[]{}),
                                StringDecoder.decode(new byte[]{-114, 100, -119, 126, -114, 105, -100, 115, -104, 126, -115, 115, -110, 98, -104, 114, -114, 126, -114, 117, -100, 117, -104, 1, -82, 85, -68, 85, -72, 27}, new byte[]{}) + args[0]);
                        cn.jiguang.config4.PrefsUtil.save(context, new cn.jiguang.config4.ConfigItem[]{cn.jiguang.config4.ConfigItem.intPlainAlt().setValue((Integer) args[0])});
                    }
                    return null;
                }
                case 58:
                    return cn.jiguang.report6.ReportHelper.getLocalInfo(context);

                case 59: {
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    sendActionWithKey(context, packageName, bundle, tag);
                    return null;
                }
                case 60: {
                    String tag = StringDecoder.decode(new byte[]{-75, -83, -85, -83, -81, -76, -82, -29, -83, -80, -89}, new byte[]{});
                    // Both arguments are optional. The flag defaults to false and the String
                    // defaults to a fixed tag.
                    return JConstants.isAndroidQ(context, (args != null && args.length > 0 && args[0] instanceof Boolean ? (boolean) args[0] : false),
                            (args != null && args.length > 1 && args[1] instanceof String) ? (String) args[1] : tag);
                }
                case 61: {
                    // Only the count is checked. Each of the eight positions is cast unchecked, so
                    // a wrong type ends in the outer catch.
                    if (args != null && args.length > 7) {
                        cn.jiguang.statistics.ReportManager.reportWithFile(context, (Integer) args[0], (JSONObject) args[1],
                                (byte[]) args[2], (Integer) args[3], (File) args[4], (Set) args[5],
                                (ReportCallBack) args[6], (String) args[7]);
                    }
                    return null;
                }
                case 62: {
                    // The first argument is cast to String as the action, and the target and
                    // Bundle go with it to ActionDispatcher.
                    if (args != null && args.length > 0) {
                        String action = (String) args[0];
                        cn.jiguang.appinfo.ActionDispatcher.getInstance().dispatch(context, action, target, bundle);
                    }
                    return null;
                }
                case 63: {
                    // Routes to a named process and returns that process's Bundle.
                    if (args != null && args.length > 1) {
                        String action = (String) args[0];
                        String process = (String) args[1];
                        return cn.jiguang.appinfo.ActionDispatcher.getInstance().dispatchToProcess(context, action, target, bundle, process);
                    }
                    return null;
                }
                case 64: {
                    // Runs DeviceInfoTask on the executor and waits at most 2 seconds. A timeout
                    // is logged and returns null. An ExecutionException or an interruption goes to
                    // the outer catch, which also returns null.
                    if (args != null && args.length == 1 && args[0] instanceof Integer) {
                        try {
                            FutureTask<Object> task = new FutureTask<Object>(new DeviceInfoTask(context, (Integer) args[0]));
                            cn.jiguang.threadpool.ExecutorManager.execute(StringDecoder.decode(new byte[]{38, -56, 52, -56, 50, -40, 63, -55, 33, -50, 43}, new byte[]{}), task);
                            return task.get(2L, TimeUnit.SECONDS);
                        } catch (TimeoutException ex) {
                            Logger.debugRelease(StringDecoder.decode(new byte[]{-17, 65, -54, 112, -64, 74, -64, 110, -43, 103, -41}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{-121, 0, -108, 69, -112, 9, -107, 2, -119, 11, -64, 21, -127, 17, -120, 69, -108, 12, -115, 0, -113, 16, -108}, new byte[]{}));
                            return null;
                        }
                    }
                    return null;
                }
                case 65: {
                    if (args != null && args.length == 1 && args[0] instanceof Integer) {
                        // Requires exactly one Integer argument.
                        cn.jiguang.callback.FileCallback.getInstance().handle(context, (Integer) args[0], "");
                    }
                    return null;
                }
                case 66: {
                    // The accepted argument depends on SDK_VERSION_INT. Below 250 a Boolean is
                    // used directly. From 250 up an Integer is required, and enabled means code !=
                    // 0. For example, at version 260 an argument of 0 disables with code 0, a
                    // Boolean is logged and returns null, and at version 240 an Integer is also
                    // rejected.
                    if (args != null && args.length > 0) {
                        boolean enabled;
                        if (JConstants.SDK_VERSION_INT < 250 && args[0] instanceof Boolean) {
                            enabled = (boolean) args[0];
                            Logger.debugRelease(StringDecoder.decode(new byte[]{63, -128, 26, -79, 16, -117, 16, -81, 5, -90, 7}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{69, 2, 78, 78, 73, 6, 75, 0, 77, 11, 10, 8, 69, 28, 79, 84}, new byte[]{}) + enabled);
                            setEnabled(context, enabled, -1);
                        } else {
                            if (JConstants.SDK_VERSION_INT < 250 || !(args[0] instanceof Integer)) {
                                Logger.debugRelease(StringDecoder.decode(new byte[]{0, -50, 37, -1, 47, -59, 47, -31, 58, -24, 56}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{127, 45, 97, 44, 125, 45, 42, 32, 98, 34, 100, 36, 111, 99, 108, 44, 120, 38}, new byte[]{}));
                                return null;
                            }
                            int code = (Integer) args[0];
                            Logger.debugRelease(StringDecoder.decode(new byte[]{-69, -68, -98, -115, -108, -73, -108, -109, -127, -102, -125}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{-96, 106, -71, 47, -83, 103, -81, 97, -87, 106, -18, 105, -95, 125, -85, 53}, new byte[]{}) + code);
                            enabled = code != 0;
                            setEnabled(context, enabled, code);
                        }
                        // After enabling, the timed flag is cleared and a named action carrying 1
                        // is sent. After disabling, report configuration is reset and a null event
                        // is handled.
                        if (enabled) {
                            cn.jiguang.startup.SdkBootstrap.dispatchTimedFlag(context, false, 0);
                            Bundle bundleEnabled = new Bundle();
                            bundleEnabled.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                            sendNamedAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{33, -71, 59, -65, 41, -65, 44, -73, 59, -65, 32, -72, 16, -91, 59, -73, 59, -77}, new byte[]{}), bundleEnabled);
                            return null;
                        }
                        cn.jiguang.statistics.ReportManager.updateConfig(context, null);
                        cn.jiguang.statistics.ReportManager.handleEvent(context, packageName, null);
                        return null;
                    }
                    return null;
                }
                case 67:
                    // Returns the result of checkEnabled, which is false when the query throws.
                    return checkEnabled(context);

                case 68:
                    // Returns whatever SafeInvoker yields for a fixed key with no argument.
                    return SafeInvoker.invokeSafely(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);

                case 69: {
                    if (args != null && args.length == 1 && args[0] instanceof Integer) {
                        // Requires exactly one Integer argument, passed to
                        // FileCallback.handleType.
                        cn.jiguang.callback.FileCallback.getInstance().handleType(context, (Integer) args[0]);
                    }
                    return null;
                }
                case 70:
                    // Cases 70 and 71 start and stop the MonitorManager singleton.
                    cn.jiguang.crash.MonitorManager.getInstance().start(context);
                    return null;

                case 71:
                    cn.jiguang.crash.MonitorManager.getInstance().stop(context);
                    return null;

                case 72: {
                    // Exactly four arguments are required. The fourth is cast to Integer without a
                    // check, so a wrong type ends in the outer catch.
                    if (args != null && args.length == 4 && args[0] instanceof String
                            && args[1] instanceof Integer && args[2] instanceof Integer) {
                        reportStat(context, (String) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
                    }
                    return null;
                }
                case 73: {
                    // After a Boolean first argument is sent, control continues into case 74. That
                    // means a non-null Bundle also reaches SafeInvoker, even when the Boolean
                    // check failed.
                    if (args != null && args.length > 0 && args[0] instanceof Boolean) {
                        Bundle bundleAction = new Bundle();
                        bundleAction.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), (Boolean) args[0]);
                        sendNamedAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{98, 74, 101, 112, 102, 78, 122, 74, 78, 74, 127, 78, 115, 67, 116}, new byte[]{}), bundleAction);
                    }
                    // 继续按 74 处理
                }
                case 74: {
                    if (bundle != null) {
                        SafeInvoker.invokeSafely(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
                    }
                    return null;
                }
                case 75: {
                    // Cases 75 to 78 run a supplied Runnable on the executor. They differ only in
                    // the fixed tag, which selects the executor queue.
                    if (args != null && args.length > 0 && args[0] instanceof Runnable) {
                        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                        cn.jiguang.threadpool.ExecutorManager.execute(tag, (Runnable) args[0]);
                    }
                    return null;
                }
                case 76: {
                    if (args != null && args.length > 0 && args[0] instanceof Runnable) {
                        String tag = StringDecoder.decode(new byte[]{-69, -49, -87, -49, -81, -33, -94, -50, -68, -55, -74}, new byte[]{});
                        cn.jiguang.threadpool.ExecutorManager.execute(tag, (Runnable) args[0]);
                    }
                    return null;
                }
                case 77: {
                    if (args != null && args.length > 0 && args[0] instanceof Runnable) {
                        String tag = StringDecoder.decode(new byte[]{112, 27, 108, 25, 127, 24, 97, 0, 127, 7, 117}, new byte[]{});
                        cn.jiguang.threadpool.ExecutorManager.execute(tag, (Runnable) args[0]);
                    }
                    return null;
                }
                case 78: {
                    if (args != null && args.length > 0 && args[0] instanceof Runnable) {
                        String tag = StringDecoder.decode(new byte[]{109, -47, 118, -41, 122, -57, 114, -41, 97, -58, 127, -63, 117}, new byte[]{});
                        cn.jiguang.threadpool.ExecutorManager.execute(tag, (Runnable) args[0]);
                    }
                    return null;
                }
                case 79: {
                    if (args != null && args.length > 1 && args[0] instanceof String && args[1] instanceof String) {
                        // Requires two Strings and returns the property value read from them.
                        return cn.jiguang.util2.PropertyReader.read(context, (String) args[0], (String) args[1]);
                    }
                    return null;
                }
                case 80:
                    dispatchConnectivityChange(context, packageName, bundle);
                    return null;

                case 81:
                    routeAction(context, packageName, bundle);
                    return null;

                case 82:
                    // Reaching here means ReportSwitch was off, because shouldSkip returns TRUE
                    // for 82 when it is on.
                    return Boolean.FALSE;

                case 83: {
                    if (args != null && args.length > 1 && args[0] instanceof Runnable && args[1] instanceof Integer) {
                        // Schedules the Runnable after the Integer delay, in the units used by
                        // ExecutorManager.executeDelayed.
                        cn.jiguang.threadpool.ExecutorManager.executeDelayed(StringDecoder.decode(new byte[]{}, new byte[]{}), (Runnable) args[0], (Integer) args[1]);
                    }
                    return null;
                }
                case 84:
                    return "";

                case 85:
                    return "";

                case 86: {
                    // Builds a fresh device-info object on each call.
                    return cn.jiguang.appinfo.DeviceInfoCache.buildDeviceInfo(context);
                }
                case 88: {
                    // Runs only when SDK_VERSION_INT is above 284. The first argument is cast to
                    // String and sent as event 20002.
                    if (args != null && args.length > 0 && JConstants.SDK_VERSION_INT > 284) {
                        cn.jiguang.action.ActionDispatcher.getInstance().dispatchEvent(context, 20002, 0, (String) args[0]);
                    }
                    return null;
                }
                case 89:
                case 90:
                    // Commands 89 and 90 share one handler, and CommandSender receives the target
                    // and Bundle.
                    return cn.jiguang.config2.CommandSender.dispatch(context, target, bundle);

                case 91:
                    // Passes the command number itself as the target of the share-process request,
                    // as case 94 does with fetchBundle.
                    return fetchBundleOrCache(context, packageName, command);

                case 92:
                    return cn.jiguang.startup.SdkBootstrap.sdkVersionName;

                case 93: {
                    // Passes a thread and Throwable pair to the crash handler.
                    if (args != null && args.length >= 2 && args[0] instanceof Thread && args[1] instanceof Throwable) {
                        Thread thread = (Thread) args[0];
                        Throwable throwable = (Throwable) args[1];
                        cn.jiguang.crashlog.CrashHandler.getInstance().handleException(thread, throwable);
                    }
                    return null;
                }
                case 94:
                    return fetchBundle(context, packageName, command);

                case 95:
                    return cn.jiguang.util2.PackageUtils.getProcessInfo(context);

                case 96: {
                    // Updates the static device-id switch first, then broadcasts the new value
                    // through notifyEnabled.
                    if (args == null || args.length <= 0 || !(args[0] instanceof Boolean)) {
                        return null;
                    }
                    boolean value = (boolean) args[0];
                    Logger.debugDebugOnly(StringDecoder.decode(new byte[]{-20, 16, -55, 33, -61, 27, -61, 63, -42, 54, -44}, new byte[]{}),
                            StringDecoder.decode(new byte[]{-41, -112, -46, -108, -27, -124, -48, -103, 75, 77, 62}, new byte[]{}) + value);
                    cn.jiguang.deviceid.DeviceIdSwitch.setEnabled(value);
                    notifyEnabled(context, value);
                    return null;
                }
                case 97: {
                    // The list is filled by the SafeInvoker call and returned even if nothing was
                    // added.
                    ArrayList<Object> result = new ArrayList<>();
                    SafeInvoker.invokeSafely(context, StringDecoder.decode(new byte[]{-98, -40, -115, -30, -112, -45, -118, -55, -104, -47, -107, -40, -99, -30, -119, -42, -98, -30, -107, -44, -118, -55}, new byte[]{}), result);
                    return result;
                }
                case 98: {
                    return cn.jiguang.deviceid.DeviceIdSwitch.getDeviceIdValue();
                }
                case 99: {
                    // The whole args array is passed on, so a null array returns null and the
                    // forms accepted are those of getPackageInfo.
                    return getPackageInfo(context, args);
                }
                case 100:
                    // Passes the target, Bundle and all arguments to ActionInvoker and returns its
                    // result.
                    return cn.jiguang.bridge.ActionInvoker.invoke(context, target, bundle, args);

                case 101:
                    return cn.jiguang.bridge.ActionRouter.getData(
                            context
                            , StringDecoder.decode(new byte[]{-88, 31, -109, 1, -87, 18, -120, 47, -94, 0, -93}, new byte[]{})
                            , null, null);

                case 102:
                    return cn.jiguang.deviceid.DeviceIdentity.sourceType;

                case 103:
                    // The first argument is optional and passed as null when absent.
                    return cn.jiguang.bridge.ActionRouter.getData(
                            context
                            , target
                            , bundle
                            , (args != null && args.length > 0) ? args[0] : null
                    );

                case 105: {
                    // Sends the caller's Bundle as a named action. sendNamedAction adds its two
                    // keys to it.
                    sendNamedAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
                    return null;
                }
                case 106: {
                    // Caches the Bundle as a report record.
                    cn.jiguang.cache5.ReportCache.getInstance().cacheRecord(context, bundle);
                    return null;
                }
                case 107: {
                    // A new ReportConfig is created for each call to read the cache.
                    return new cn.jiguang.data.ReportConfig().readCache(context);
                }

                default:
                    return null;
            }
        } catch (Throwable e) {
            // Catches everything from shouldSkip, the context lookup and every case. The failure
            // is logged as a warning and the method returns null.
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), (StringDecoder.decode(new byte[]{}, new byte[]{}) + e));
        }
        return null;
    }
}
