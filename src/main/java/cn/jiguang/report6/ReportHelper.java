/*
 * Gathers helper calls for the reporting code: reading a JSON file, stamping common fields onto a
 * report object, forwarding intents and events to JCoreManager.onEvent, and reading stored values
 * through PrefsUtil and ConfigItem. Several getters read the same stored items, so getAppId
 * matches the third field written by fillCommonInfo and getMaxCacheCount matches the int entry of
 * getStateInfo. The stateful parts are hookActivityLifecycle and isSessionExpired. The first
 * clears the shared JConstants flag so the lifecycle callbacks are registered once. The second
 * reads the stored last-resume time and may seed it.
 */
package cn.jiguang.report6;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.analytics.page.ActivityLifecycle;
import cn.jiguang.analytics.page.JOperateActivityLifecycle;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.appinfo.AppInfoUtil;
import cn.jiguang.deviceid.DeviceIdentity;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.util2.FileUtils;
import cn.jiguang.util2.PackageUtils;
import cn.jiguang.util2.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class ReportHelper {
    public static Object getActionMap() {
        return ActionManager.getActionMap();
    }

    /**
     * Returns null rather than throwing for an empty name, a blank file or any failure while
     * reading or parsing, so callers need only a null check.
     */
    public static JSONObject readJsonFile(Context context, String file) {
        try {
            if (TextUtils.isEmpty(file)) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            } else {
                String text = FileUtils.readFileText(FileUtils.getFileInFilesDir(context, file));
                if (StringUtils.isBlank(text)) {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return null;
                }

                // Trimming lets leading or trailing whitespace, such as a final newline, pass the
                // parse.
                return new JSONObject(text.trim());
            }
        } catch (Throwable e) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + file + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    /**
     * Creates a fresh object when info is null. A JSONException stops the remaining puts, so the
     * returned object may hold only the fields written before it.
     */
    public static JSONObject fillCommonInfo(Context context, JSONObject info, String sdkInfo) {
        if (info == null) {
            info = new JSONObject();
        }

        try {
            // The timestamp is server-adjusted seconds from SessionTimer, not local milliseconds.
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SessionTimer.getServerSeconds(context));
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkInfo);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PrefsUtil.getValue(context, ConfigItem.stringEmptyPlainAlt()));
        } catch (JSONException e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }

        return info;
    }

    // Registers lifecycle callbacks in the main process when the instrumentation hook is unavailable
    public static synchronized void hookActivityLifecycle(Context context) {
        try {
            // Runs only while the instrumentation hook is marked failed, on API 14 or later where
            // registerActivityLifecycleCallbacks exists, and only when given the Application
            // itself.
            if (JConstants.isInstrumentationHookFailed && Build.VERSION.SDK_INT >= 14 && context instanceof Application) {
                String processName = PackageUtils.getProcessName(context);
                String packageName = context.getPackageName();
                // The process name must equal the package name, so any other process only logs and
                // registers nothing.
                if (processName != null && packageName != null && context.getPackageName().equals(processName)) {
                    // Clearing the flag before registering, under the method's lock, keeps a
                    // second call from adding the callbacks again.
                    JConstants.isInstrumentationHookFailed = false;
                    ActivityLifecycle lifecycle = new ActivityLifecycle();
                    ((Application)context).registerActivityLifecycleCallbacks(lifecycle);
                    ((Application)context).registerActivityLifecycleCallbacks(new JOperateActivityLifecycle());
                    Activity topActivity = PackageUtils.getTopActivity(context);
                    // When an activity is already on top and the counter shows none tracked, its
                    // create, start and resume are replayed so the new callbacks begin with the
                    // current screen counted.
                    if (topActivity != null && ActivityLifecycle.activityTaskCount == 0) {
                        lifecycle.onActivityCreated(topActivity, (Bundle)null);
                        lifecycle.onActivityStarted(topActivity);
                        lifecycle.onActivityResumed(topActivity);
                    }

                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + processName);
                } else {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + processName);
                }
            }
        } catch (Throwable e) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            // Setting the flag back to true after any failure lets a later call try again.
            JConstants.isInstrumentationHookFailed = true;
        }

    }

    public static void onIntentReceived(Context context, Intent intent) {
        try {
            // Only the one expected action is forwarded, with event code 3 and the intent's
            // extras; a null intent or any other action is just logged.
            if (intent != null && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                Bundle message = intent.getExtras();
                JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 3, StringDecoder.decode(new byte[]{}, new byte[]{}), message);
            } else {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (intent == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : intent.getAction()));
            }
        } catch (Throwable e) {
            // Failures are swallowed and only the exception message is logged.
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

    }

    public static void reportEvent(Context cxt, Object message) {
        // Event code 14 carries the caller's object as the last argument, with no string or
        // bundle.
        JCoreManager.onEvent(cxt, StringDecoder.decode(new byte[]{}, new byte[]{}), 14, (String)null, (Bundle)null, message);
    }

    public static void addAction(String bundleName, String action) {
        ActionManager.addAction(bundleName, action);
    }

    /**
     * Reads the same stored item that SessionTimer.isRegistered requires to be non-empty.
     */
    public static String getSdkInfo(Context cxt) {
        return (String)PrefsUtil.getValue(cxt, ConfigItem.stringEnabledAlt());
    }

    public static String getSessionId(Context cxt) {
        return PrefsUtil.readValue(cxt, ConfigItem.stringEmptyPlain());
    }

    public static String getAppId(Context cxt) {
        return (String)PrefsUtil.getValue(cxt, ConfigItem.stringEmptyPlainAlt());
    }

    public static String getChannel(Context cxt) {
        return AppInfoUtil.getAppKey(cxt);
    }

    /**
     * Reads the same stored item that SessionTimer.isRegistered requires to be positive.
     */
    public static long getUpdateTime(Context cxt) {
        return (Long)PrefsUtil.getValue(cxt, ConfigItem.longZeroEnabledAlt());
    }

    public static String getNetworkName(Context cxt) {
        return AppInfoUtil.getChannel(cxt);
    }

    public static String getDeviceId(Context cxt) {
        String value = (String)PrefsUtil.getValue(cxt, ConfigItem.stringEnabled());
        // A stored value wins; only an empty or null one falls back to DeviceIdentity.
        return TextUtils.isEmpty(value) ? DeviceIdentity.getDeviceId(cxt) : value;
    }

    public static String getRegistrationId(Context cxt) {
        String value = (String)PrefsUtil.getValue(cxt, ConfigItem.stringEnabledPersistentAlt());
        // Falls back to a second stored item when the first is empty or null.
        return TextUtils.isEmpty(value) ? (String)PrefsUtil.getValue(cxt, ConfigItem.stringEnabledThird()) : value;
    }

    public static Object getStateInfo(Context cxt) {
        // Builds a new map on each call holding one string, one long and one int read from
        // preferences; the int is the same item that getMaxCacheCount returns.
        Map stateInfo = new HashMap();
        String values = (String)PrefsUtil.getValue(cxt, ConfigItem.stringEnabledPrefix());
        long memory = (Long)PrefsUtil.getValue(cxt, ConfigItem.longMinusOneEnabled());
        int storage = (Integer)PrefsUtil.getValue(cxt, ConfigItem.intMinusOneEnabledOther());
        stateInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), values);
        stateInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), memory);
        stateInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), storage);
        return stateInfo;
    }

    public static int getConnectType(Context cxt) {
        return (Integer)PrefsUtil.getValue(cxt, ConfigItem.intMinusOneEnabledAlt());
    }

    public static boolean isSessionExpired(Context cxt) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Boolean verbose = (Boolean)PrefsUtil.getValue(cxt, ConfigItem.groupBoolTrue());
        // A stored flag set to false turns expiry off entirely, while null or true falls through
        // to the time check.
        if (verbose != null && !verbose) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        } else {
            long sessionContinueTime = (Long)PrefsUtil.getValue(cxt, ConfigItem.groupLongZeroOther());
            long lastResumeTime = (Long)PrefsUtil.getValue(cxt, ConfigItem.groupLongZero());
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + lastResumeTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionContinueTime);
            if (lastResumeTime > 0L) {
                // With a stored last-resume time of 1,000 ms and a continue time of 30,000 ms, the
                // session is expired once the clock passes 31,000. A continue time of zero or less
                // always counts as expired.
                return sessionContinueTime <= 0L ? true : System.currentTimeMillis() > lastResumeTime + sessionContinueTime;
            } else {
                // With no last-resume time yet, the current time is stored as one, so the next
                // call measures from now. This call's result then depends only on whether the
                // continue time is zero or less.
                PrefsUtil.save(cxt, new ConfigItem[]{ConfigItem.groupLongZero().setValue(System.currentTimeMillis())});
                return sessionContinueTime <= 0L;
            }
        }
    }

    public static int getMaxCacheCount(Context cxt) {
        return (Integer)PrefsUtil.getValue(cxt, ConfigItem.intMinusOneEnabledOther());
    }
}
