/*
 * Turns app lifecycle, timing and custom events into JSON reports, holds them in memory and on
 * disk, and uploads them in batches. Most entry points, such as reportDirect, reportIfAllowed and
 * the bundle handlers, end in reportAsync. It runs on a background task, merges cached extras into
 * the event's properties, checks sizes, and then stores, queues or sends the report. A report is
 * built by buildBaseReport (timestamps, a random id and the device report) and then filled by
 * fillBasicInfo and fillDeviceInfo. Static fields hold the shared state: two pending arrays
 * guarded by cacheLock and eventLock, configLock for single stored reports, lifecycle times, and
 * deep-link data set once by handleDeepLink.
 */
package cn.jiguang.config2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.cache4.JsonCache;
import cn.jiguang.json.JsonPayload;
import cn.jiguang.notify.AppInfo;
import cn.jiguang.notify.EventTimer;
import cn.jiguang.notify.FileCache;
import cn.jiguang.notify.Logger;
import cn.jiguang.notify.NotificationChecker;
import cn.jiguang.notify.PrefsStore;
import cn.jiguang.notify.ReportBuilder;

public class ReportHandler {

    /**
     * Set only by parseWakeExtras. When it is non-null, fillDeviceInfo merges it into every
     * event's properties, and its keys win over same-named event keys.
     */
    public static JSONObject wakeExtras;

    /**
     * Set once per process by markAppStarted. buildFullReport turns it into seconds elapsed since
     * start.
     */
    public static long startTime;
    /**
     * Set only on the first-ever run, in markAppStarted. buildFullReport reports 1 while it is
     * non-zero.
     */
    public static long resumeTime;

    /**
     * Lets reportForeground take its first-call path once per process.
     */
    public static boolean firstRun = true;
    /**
     * Switched by resumeReporting and pauseReporting and written as 1 or 0 by buildFullReport. In
     * this class it is only reported, never checked before sending.
     */
    public static boolean reportEnabled = true;

    /**
     * Events waiting for upload in queueEvent, guarded by eventLock. Null means the disk copy has
     * not been loaded yet.
     */
    public static JSONArray pendingEvents;
    /**
     * Batch held by queueAndFlush under cacheLock. It is loaded lazily and set back to null after
     * each drain, so the next call reloads it.
     */
    public static JSONArray pendingBatch;

    /**
     * Becomes true at most once, in handleDeepLink. After that, later links are ignored,
     * sendLinkReport acts, and reportAsync sends reports directly instead of queueing them.
     */
    public static boolean launchedByLink;
    /**
     * Written together with linkParam only when launchedByLink turns true.
     */
    public static String linkScheme;
    public static String linkParam;


    /**
     * Guards pendingBatch. While holding it, queueAndFlush may take configLock through
     * flushCachedReports, so configLock is always taken after this one.
     */
    public static final Object cacheLock = new Object();

    /**
     * Guards pendingEvents. queueEvent also takes configLock inside it, which keeps the same lock
     * order as cacheLock.
     */
    public static final Object eventLock = new Object();

    /**
     * Guards the single stored reports written by sendOrStore and read and cleared by
     * flushCachedReports. It is never held while taking another lock here.
     */
    public static final Object configLock = new Object();


    /**
     * Reads a type, a method, an interval and a wake-up Intent from the bundle. Depending on the
     * type, it builds a timing bundle and passes it to dispatchBundleAction. Every path returns
     * null.
     */
    public static Object handleAwakeBundle(Context context, Bundle awakeBundle) {
        if (awakeBundle == null) {
            return null;
        }
        String awake_type = awakeBundle.getString(StringDecoder.decode(new byte[0], new byte[0]));
        String awake_method = awakeBundle.getString(StringDecoder.decode(new byte[0], new byte[0]));
        int awake_interval = awakeBundle.getInt(StringDecoder.decode(new byte[0], new byte[0]));
        // Joins the method and the interval with a fixed separator. For example, method m and
        // interval 30 give m, the separator, then 30, so each method and interval pair gets its
        // own key.
        String awakeKey = awake_method + StringDecoder.decode(new byte[0], new byte[0]) + awake_interval;
        // The Intent may be missing. handleDeepLink returns early on null, so the first two
        // branches still dispatch.
        Intent wakeupIntent = (Intent) awakeBundle.getParcelable(StringDecoder.decode(new byte[0], new byte[0]));
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + awake_type);
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + awake_method);
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + wakeupIntent);
        Bundle bundle;
        // Only the first two types try deep-link handling before the timing bundle is built.
        if (StringDecoder.decode(new byte[0], new byte[0]).equals(awake_type)) {
            handleDeepLink(context, wakeupIntent);
            bundle = new Bundle();
            // Each branch fills the keys that dispatchBundleAction reads, putting awakeKey next to
            // fixed values.
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), awakeKey);
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(awake_type)) {
            handleDeepLink(context, wakeupIntent);
            bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), awakeKey);
        } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(awake_type)) {
            bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), awakeKey);
        } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(awake_type)) {
            bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), awakeKey);
            // The method is wrapped as a JSON object string, the form that dispatchBundleAction
            // parses with parseJsonObject.
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), awake_method);
            } catch (Throwable t) {
            }
            bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), jSONObject.toString());
        } else {
            // An unknown type builds nothing and calls no timer.
            return null;
        }
        // Always passes false as the flag that finishAndReport receives.
        dispatchBundleAction(context, bundle, false);
        return null;
    }

    /**
     * True for either of two fixed event names. queueAndFlush and queueEvent do not store events
     * with these names, but still run their remaining steps.
     */
    public static boolean isSpecialAction(String str) {
        if (StringDecoder.decode(new byte[0], new byte[0]).equals(str)) {
            return true;
        }
        return StringDecoder.decode(new byte[0], new byte[0]).equals(str);
    }

    /**
     * Reads an action name and an id, then makes exactly one EventTimer call for a known action.
     * An unknown action does nothing. Any exception, including one from a null bundle, is
     * swallowed. Always returns null.
     */
    public static Object dispatchBundleAction(Context context, Bundle bundle, boolean z) {
        try {
            String bundle_extra = bundle.getString(StringDecoder.decode(new byte[0], new byte[0]));
            String bundle_extra2 = bundle.getString(StringDecoder.decode(new byte[0], new byte[0]));
            if (StringDecoder.decode(new byte[0], new byte[0]).equals(bundle_extra)) {
                String extra = bundle.getString(StringDecoder.decode(new byte[0], new byte[0]));
                // Starting a timer takes an extra string in addition to the id.
                EventTimer.getInstance().startTiming(extra, bundle_extra2);
            } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(bundle_extra)) {
                EventTimer.getInstance().resumeTiming(bundle_extra2);
            } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(bundle_extra)) {
                EventTimer.getInstance().pauseTiming(bundle_extra2);
            } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(bundle_extra)) {
                // A missing or invalid JSON string becomes an empty object through
                // parseJsonObject, so finishing a timer never gets null properties.
                JSONObject extra3 = parseJsonObject(bundle.getString(StringDecoder.decode(new byte[0], new byte[0])));
                EventTimer.getInstance().finishAndReport(context, z, bundle_extra2, extra3);
            } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(bundle_extra)) {
                EventTimer.getInstance().remove(bundle_extra2);
            } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(bundle_extra)) {
                // Clearing ignores the id and resets every timer.
                EventTimer.getInstance().clear();
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Routes a bundle to one of three JsonCache operations, chosen by an operation field. A null
     * bundle, a missing field or an unknown value does nothing. reportAsync later merges this
     * cache into each event's properties.
     */
    public static Object dispatchBridge(Context context, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String str = bundle.getString(StringDecoder.decode(new byte[0], new byte[0]));
        if (str == null) {
            return null;
        }
        if (StringDecoder.decode(new byte[0], new byte[0]).equals(str)) {
            JsonCache.getInstance().mergeFromBundle(context, bundle);
        } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(str)) {
            JsonCache.getInstance().clearCache(context, bundle);
        } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(str)) {
            JsonCache.getInstance().removeEntry(context, bundle);
        }
        return null;
    }

    /**
     * Full variant: adds the cached basic info on top of the device block.
     */
    public static JSONObject buildReport(Context context, int i, String str, JSONObject jSONObject, boolean z) {
        return buildReportWithDevice(context, i, str, jSONObject, z);
    }

    /**
     * Lighter variant without the CacheStore block. reportAsync uses it when the event is only
     * batched.
     */
    public static JSONObject buildLightReport(Context context, int i, String str, JSONObject jSONObject, boolean z) {
        return buildMinimalReport(context, i, str, jSONObject, z);
    }

    /**
     * Builds the envelope first, then fills it. If a fill step throws, the envelope is returned
     * with only what was added before the failure.
     */
    public static JSONObject buildReportWithDevice(Context context, int i, String str, JSONObject jSONObject, boolean z) {
        JSONObject jSONObject2 = buildBaseReport(context, i, z);
        try {
            fillBasicInfo(context, jSONObject, jSONObject2);
            fillDeviceInfo(i, str, jSONObject, jSONObject2, context);
        } catch (Throwable t) {
        }
        return jSONObject2;
    }

    /**
     * Same as buildReportWithDevice except that fillBasicInfo is skipped.
     */
    public static JSONObject buildMinimalReport(Context context, int i, String str, JSONObject jSONObject, boolean z) {
        JSONObject jSONObject2 = buildBaseReport(context, i, z);
        try {
            fillDeviceInfo(i, str, jSONObject, jSONObject2, context);
        } catch (Throwable t) {
        }
        return jSONObject2;
    }

    /**
     * Copies each CacheStore item's value under its key into a new object, nests that two levels
     * deep in the report, and overwrites any earlier block under the same key.
     */
    public static void fillBasicInfo(Context context, JSONObject jSONObject, JSONObject jSONObject2) {
        try {
            JSONObject jSONObject3 = new JSONObject();
            JSONObject fields = new JSONObject();
            for (Map.Entry<String, JsonPayload> entry : CacheStore.getInstance(context).getItemEntries()) {
                fields.put(entry.getKey(), entry.getValue().getValue());
            }
            // Persisting the items through ConfigManager.saveAlias happens on every call, so each
            // full report build rewrites the saved copy.
            ConfigManager.saveAlias(context, CacheStore.getInstance(context).itemsToJson().toString());
            jSONObject3.put(StringDecoder.decode(new byte[0], new byte[0]), fields);
            jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]), jSONObject3);
        } catch (Throwable th) {
        }
    }

    /**
     * Adds a block to the report holding the method name and the event properties. It also writes
     * four fields into the caller's extra object, so the caller's object is changed.
     */
    public static void fillDeviceInfo(int i, String method, JSONObject extra, JSONObject report, Context context) {
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put(StringDecoder.decode(new byte[0], new byte[0]), method);
            // The caller's object gets these fields. In enrichReport that object is the stored
            // fields block, so replaying a cached report refreshes these values.
            extra.put(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            // Writes 1 when PrefsStore reports the daily check as due, and 0 otherwise.
            extra.put(StringDecoder.decode(new byte[0], new byte[0]), PrefsStore.isDailyDue(context) ? 1 : 0);
            extra.put(StringDecoder.decode(new byte[0], new byte[0]), PrefsStore.readStringThird(context));
            extra.put(StringDecoder.decode(new byte[0], new byte[0]), Build.BRAND);
            // mergeJson works on copies, so wakeExtras itself is not changed, and its keys
            // override event keys of the same name.
            if (wakeExtras != null) {
                deviceInfo.put(StringDecoder.decode(new byte[0], new byte[0]), mergeJson(wakeExtras, extra));
            } else {
                deviceInfo.put(StringDecoder.decode(new byte[0], new byte[0]), extra);
            }
            // Replaces any earlier block under this key, which lets enrichReport run this again on
            // a stored report.
            report.put(StringDecoder.decode(new byte[0], new byte[0]), deviceInfo);
        } catch (Throwable t) {
        }
    }

    /**
     * Writes the same timestamp and stored string that buildBaseReport puts first, in place, and
     * returns the same object. Applied to a cached report, it refreshes those values before
     * upload.
     */
    public static JSONObject addTimestampInfo(Context context, JSONObject jSONObject) {
        try {
            long tmpTs = DeviceInfo2.getTimestamp(context);
            String tmpStr = PrefsStore.readStringAlt(context);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), tmpTs);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), tmpStr);
        } catch (Throwable th) {
        }
        return jSONObject;
    }

    /**
     * A true result means the caller must drop the event.
     */
    public static boolean checkFieldLength(String str, JSONObject jSONObject) {
        return checkLength(str, jSONObject);
    }

    // Returns true when the event name or a key is too long; the first over-long value is truncated instead.
    public static boolean checkLength(String str, JSONObject jSONObject) {
        // The limit is 256 characters and applies to the event name, to each key, and to the
        // string form of each value.
        Iterator<String> keys2 = jSONObject.keys();
        // An over-long event name is rejected before any key is looked at.
        if (str.length() <= 256) {
            while (keys2.hasNext()) {
                // The name variable is reused for the key, so the error log shows the key that was
                // too long.
                str = keys2.next();
                if (str.length() > 256) {
                    Logger.logErrorQuietLocal(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + str);
                    return true;
                }
                Object opt = jSONObject.opt(str);
                // Length is measured on String.valueOf, so numbers, nested objects and arrays are
                // measured by their JSON text.
                if (String.valueOf(opt).length() > 256) {
                    // Arrays are shortened element by element. Their element count stays the same.
                    // For example, 300 short items whose joined text passes the limit are kept,
                    // all 300 of them.
                    if ((opt instanceof JSONArray)) {
                        JSONArray optJSONArray = (JSONArray) opt;
                        JSONArray jSONArray = new JSONArray();
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            Object opt2 = optJSONArray.opt(i);
                            if (String.valueOf(opt2).length() > 256) {
                                Logger.logWarnQuiet(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + opt2);
                                // An element that is too long is replaced by a prefix of its text,
                                // so a nested object in an array becomes a string.
                                opt2 = String.valueOf(opt2).substring(0, 257);
                            }
                            jSONArray.put(opt2);
                        }
                        try {
                            jSONObject.put(str, jSONArray);
                        } catch (Throwable t) {
                        }
                    } else {
                        Logger.logWarnQuiet(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + opt);
                        try {
                            jSONObject.put(str, String.valueOf(opt).substring(0, 257));
                        } catch (Throwable th) {
                        }
                    }
                    return false;
                }
            }
            return false;
        } else {
            Logger.logErrorQuietLocal(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + str);
            return true;
        }
    }

    /**
     * The first call in a process sends one fixed event. If the long from PrefsStore.readLongFifth
     * is positive, it sends a second fixed event and writes 0 through saveLongFourth. Every later
     * call sends a third fixed event instead.
     */
    public static void reportForeground(Context context) {
        if (firstRun) {
            firstRun = false;
            reportDirect(context, StringDecoder.decode(new byte[0], new byte[0]), new JSONObject());
            if (PrefsStore.readLongFifth(context) > 0) {
                reportDirect(context, StringDecoder.decode(new byte[0], new byte[0]), new JSONObject());
                PrefsStore.saveLongFourth(context, 0L);
                return;
            }
            return;
        }
        reportDirect(context, StringDecoder.decode(new byte[0], new byte[0]), new JSONObject());
    }

    /**
     * Marks reporting as enabled, sends a fixed event, and records the current time through
     * PrefsStore.saveLongFourth.
     */
    public static void resumeReporting(Context context) {
        reportEnabled = true;
        reportDirect(context, StringDecoder.decode(new byte[0], new byte[0]), new JSONObject());
        PrefsStore.saveLongFourth(context, System.currentTimeMillis());
    }

    /**
     * Clears the flag before going through reportForeground, so the first pause in a process takes
     * the first-run path.
     */
    public static void pauseReporting(Context context) {
        reportEnabled = false;
        reportForeground(context);
    }

    /**
     * A custom event from a bundle: the name and a JSON string, where invalid JSON becomes empty.
     * It goes through the reserved-prefix checks with no exemptions and is reported as type 1.
     */
    public static void reportBundle(Context context, Bundle bundle) {
        reportIfAllowed(context, bundle.getString(StringDecoder.decode(new byte[0], new byte[0])), parseJsonObject(bundle.getString(StringDecoder.decode(new byte[0], new byte[0]))), null);
    }

    /**
     * Skips the reserved-prefix checks and reports as type 0 through reportDirect.
     */
    public static void reportBundleEvent(Context context, Bundle bundle) {
        reportDirect(context, bundle.getString(StringDecoder.decode(new byte[0], new byte[0])), parseJsonObject(bundle.getString(StringDecoder.decode(new byte[0], new byte[0]))));
    }

    /**
     * Same as reportBundle, except that keys in the set may use the reserved prefix.
     */
    public static void reportBundleExcept(Context context, Bundle bundle, Set<String> set) {
        reportIfAllowed(context, bundle.getString(StringDecoder.decode(new byte[0], new byte[0])), parseJsonObject(bundle.getString(StringDecoder.decode(new byte[0], new byte[0]))), set);
    }

    /**
     * Synchronized so that only one caller can set startTime. It runs only while startTime is 0,
     * only when the flag is false, and only in the main process.
     */
    public static synchronized void markAppStarted(Context context, boolean z) {
        if (0 != startTime || z) {
            return;
        }
        String packageName = context.getPackageName();
        String processName = DeviceInfo2.getProcessName(context);
        // A null or different process name returns here, so secondary processes never set
        // startTime.
        if (!packageName.equals(processName)) {
            return;
        }
        startTime = System.currentTimeMillis();
        // On the first-ever run it also sets resumeTime, clears the stored first-run flag so this
        // branch is not taken again, and sends a fixed event.
        if (PrefsStore.isFirstRun(context)) {
            resumeTime = System.currentTimeMillis();
            PrefsStore.saveBooleanDefault(context, false);
            reportDirect(context, StringDecoder.decode(new byte[0], new byte[0]), new JSONObject());
        }
    }

    /**
     * Uses ReflectInvoker's JSON when the helper is ready, falling back to an empty object if that
     * JSON is null. Otherwise it builds the device report locally. Then it adds four lifecycle
     * fields. On failure it logs and returns what was built so far.
     */
    public static JSONObject buildFullReport(Context context, boolean z) {
        String tmpTag;
        StringBuilder tmpBld;
        JSONObject jSONObject = new JSONObject();
        try {
            ReflectInvoker reflectHelper = ReflectInvoker.getInstance(context);
            if (reflectHelper.isReady()) {
                JSONObject jSONObject2 = reflectHelper.invokeJson();
                JSONObject jSONObject3 = jSONObject2 != null ? jSONObject2 : jSONObject;
                tmpTag = StringDecoder.decode(new byte[0], new byte[0]);
                tmpBld = new StringBuilder();
                jSONObject = jSONObject3;
            } else {
                jSONObject = buildDeviceReport(context, z);
                tmpTag = StringDecoder.decode(new byte[0], new byte[0]);
                tmpBld = new StringBuilder();
            }
            Logger.logDebug(tmpTag, tmpBld.append(StringDecoder.decode(new byte[0], new byte[0])).append(jSONObject).toString());
            // 1 once resumeTime has been set, which happens only in a process that saw the
            // first-ever run.
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), resumeTime != 0 ? 1 : 0);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), reportEnabled ? 1 : 0);
            // Whole seconds since startTime. For example, a startTime of 1,000,000 ms and a
            // current time of 1,065,500 ms give 65.
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), (System.currentTimeMillis() - startTime) / 1000);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), PrefsStore.readStringSecond(context));
        } catch (Throwable th2) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]), th2);
        }
        return jSONObject;
    }

    /**
     * Always writes the device id, network type, connectivity as 1 or 0, app name, the
     * ReflectInvoker string, version and app key. The flag false adds model, carrier, extra-info
     * fields and bundle values. Fixed fields and an optional property come last.
     */
    public static JSONObject buildDeviceReport(Context context, boolean z) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getDeviceId(context));
            String tmp_nt = DeviceInfo2.getNetworkType(context);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), tmp_nt);
            boolean tmp_net_conn = DeviceInfo2.isNetworkAvailable(context);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), tmp_net_conn ? 1 : 0);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), AppInfo.getAppName(context));
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), ReflectInvoker.getInstance(context).invokeString());
            jSONObject.put(StringDecoder.decode(new byte[]{-91, -24, -112, -18, -65, -1, -112, -7, -86, -3, -68, -26, -96, -31}, new byte[0]), AppInfo.getVersion(context));
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getAppKey(context));
            // reportSilently passes true through reportAsync, so those reports leave out the
            // heavier fields.
            if (!z) {
                jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getDeviceModel(context));
                jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getCarrierName(context));
                JSONObject jSONObject2 = DeviceInfo2.getExtraInfo(context);
                // With no extra info these fields are left out entirely. A missing sub-key is
                // written as an empty string.
                if (jSONObject2 != null) {
                    jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]), ""));
                    jSONObject.put(StringDecoder.decode(new byte[]{17, -3, 36, -2, 30, -20, 18, -7, 30, -23, 36, -9, 20, -2, 30, -10}, new byte[0]), jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]), ""));
                    jSONObject.put(StringDecoder.decode(new byte[]{-126, -35, -73, -43, -101, -27, -124, -37, -122, -35, -99, -37, -113, -33}, new byte[0]), jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]), ""));
                    jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]), ""));
                    jSONObject.put(StringDecoder.decode(new byte[]{109, 82, 88, 71, 104, 88, 88, 67, 98, 71, 116, 92, 104, 91}, new byte[0]), jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]), ""));
                    // The value must split into exactly two parts, or neither field is written.
                    // For example, a, the separator, then b gives two fields, while one part or
                    // three parts write nothing. split treats the separator as a regular
                    // expression.
                    String[] split = jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]), "").split(StringDecoder.decode(new byte[0], new byte[0]));
                    if (2 == split.length) {
                        jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), split[0]);
                        jSONObject.put(StringDecoder.decode(new byte[]{11, 65, 62, 85, 2, 84, 4, 67, 15, 121, 9, 67, 8, 65, 9, 82}, new byte[0]), split[1]);
                    }
                    jSONObject.put(StringDecoder.decode(new byte[]{58, 6, 15, 18, 51, 19, 53, 4, 62, 62, 35, 8, 42, 4}, new byte[0]), jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]), ""));
                    jSONObject.put(StringDecoder.decode(new byte[]{79, -110, 122, -104, 68, -106, 122, -108, 65, -111, 87, -112, 86, -122}, new byte[0]), jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]), ""));
                    jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]), ""));
                }
                Bundle extraBundle = DeviceInfo2.getExtraBundle(context);
                if (extraBundle != null) {
                    // The two doubles are written only when both keys are present, so one is never
                    // sent without the other.
                    if (extraBundle.containsKey(StringDecoder.decode(new byte[0], new byte[0])) && extraBundle.containsKey(StringDecoder.decode(new byte[0], new byte[0]))) {
                        jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), extraBundle.getDouble(StringDecoder.decode(new byte[0], new byte[0])));
                        jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), extraBundle.getDouble(StringDecoder.decode(new byte[0], new byte[0])));
                    }
                    if (extraBundle.containsKey(StringDecoder.decode(new byte[0], new byte[0]))) {
                        jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), extraBundle.getString(StringDecoder.decode(new byte[0], new byte[0])));
                    }
                }
            }
            jSONObject.put(StringDecoder.decode(new byte[]{-85, 2, -98, 21, -83, 4, -75, 3, -82, 23, -84, 58, -75, 28, -79, 0}, new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            String str5 = AppInfo.getPropertyValue();
            // Both fields are added only when AppInfo.getPropertyValue returns non-null.
            if (str5 != null) {
                jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), str5);
            }
        } catch (Throwable th) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]), th);
        }
        return jSONObject;
    }

    /**
     * Top-level envelope: stored timestamp and string, the report type, current time in
     * milliseconds, a new random UUID for every report, and the nested full report. A failure is
     * logged and the partial envelope is returned.
     */
    public static JSONObject buildBaseReport(Context context, int i, boolean z) {
        JSONObject jSONObject = new JSONObject();
        try {
            long tmpTs = DeviceInfo2.getTimestamp(context);
            String tmpStr = PrefsStore.readStringAlt(context);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), tmpTs);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), tmpStr);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), i);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), System.currentTimeMillis());
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), UUID.randomUUID());
            JSONObject jSONObject2 = buildFullReport(context, z);
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), jSONObject2);
        } catch (Throwable th) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]), th);
        }
        return jSONObject;
    }

    /**
     * Copies both inputs through a toString round trip, then copies the first object's top-level
     * keys onto the second copy, so the first wins on a clash. Null or unparsable inputs count as
     * empty, and neither input is changed. For example, {a:1} and {a:2,b:3} give {a:1,b:3}.
     */
    public static JSONObject mergeJson(JSONObject primaryJson, JSONObject secondaryJson) {
        JSONObject result;

        if (secondaryJson == null) {
            secondaryJson = new JSONObject();
        } else {
            try {
                secondaryJson = new JSONObject(secondaryJson.toString());
            } catch (Throwable t) {
                secondaryJson = new JSONObject();
            }
        }
        if (primaryJson == null) {
            result = new JSONObject();
        } else {
            try {
                result = new JSONObject(primaryJson.toString());
            } catch (Throwable t2) {
                result = new JSONObject();
            }
        }

        Iterator<String> keyIterator = result.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            try {
                secondaryJson.put(key, result.get(key));
            } catch (Throwable t3) {
            }
        }
        return secondaryJson;
    }

    /**
     * Sends a fixed launch event as type 0 with no properties.
     */
    public static void reportLaunch(Context context) {
        reportDirect(context, StringDecoder.decode(new byte[0], new byte[0]), new JSONObject());
    }

    /**
     * Accepts only the first Intent whose data Uri has the query parameter, a scheme, and a host
     * equal to a fixed host, and only while hasPendingData's sum is positive. It then stores the
     * link data and sends a report on a background task.
     */
    public static void handleDeepLink(Context context, Intent wakeupIntent) {
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + wakeupIntent);
        // Once a link has been accepted, every later wake-up is ignored for the life of the
        // process.
        if (launchedByLink || wakeupIntent == null) {
            return;
        }
        Uri data = wakeupIntent.getData();
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + data);
        if (data == null) {
            return;
        }
        String queryParameter = data.getQueryParameter(StringDecoder.decode(new byte[0], new byte[0]));
        if (queryParameter == null) {
            return;
        }
        String scheme = data.getScheme();
        if (scheme == null) {
            return;
        }
        String host = data.getHost();
        if (host == null) {
            return;
        }
        if (!StringDecoder.decode(new byte[0], new byte[0]).equals(host)) {
            return;
        }
        Logger.logDebugQuiet(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + wakeupIntent);
        // This is the same sum that hasPendingData checks. Zero or less is logged and leaves the
        // link state unset, so a later Intent can still be accepted.
        long cacheLong = PrefsStore.getLongDefault(context) + PrefsStore.readLongAlt(context);
        if (cacheLong <= 0) {
            Logger.logErrorQuietLocal(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            return;
        }
        // The flag is set before the background task starts, so sendLinkReport sees it as true
        // when the task runs.
        launchedByLink = true;
        linkParam = queryParameter;
        linkScheme = scheme;
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + linkParam);
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + linkScheme);
        DeviceInfo2.runAsync(new Runnable() {
            @Override
            public void run() {
                // A full report of type 0 with a fixed name and no properties.
                JSONObject buildReport = ReportHandler.buildReport(context, 0, StringDecoder.decode(new byte[0], new byte[0]), new JSONObject(), false);
                ReportHandler.sendReport(context, buildReport);
            }
        });
    }

    /**
     * Events go straight to queueAndFlush, and a null event triggers a drain.
     */
    public static void recordEvent(Context context, String str, JSONObject jSONObject) {
        queueAndFlush(context, str, jSONObject);
    }

    // A null event flushes the cached batch instead of queueing.
    public static void queueAndFlush(Context context, String str, JSONObject jSONObject) {
        // The whole load, store or drain runs under cacheLock. The drain also takes configLock
        // inside flushCachedReports.
        synchronized (cacheLock) {
            Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + jSONObject);
            Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + pendingBatch);
            long currentTimeMillis = System.currentTimeMillis();
            // The disk copy is loaded only when no batch is in memory. parseJsonLines always
            // returns an array, so a missing file gives an empty batch.
            if (pendingBatch == null) {
                pendingBatch = readCachedBatch(context);
                if (pendingBatch == null) {
                    pendingBatch = new JSONArray();
                }
                long currentTimeMillis2 = System.currentTimeMillis();
                Logger.logWarn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + (currentTimeMillis2 - currentTimeMillis));
            }
            Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + pendingBatch.toString().length());
            Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + pendingBatch.length());
            if (jSONObject != null) {
                // Once the batch holds more than 1000 entries, new events are dropped with a
                // warning, so it can reach 1001 entries.
                if (pendingBatch.length() > 1000) {
                    Logger.logWarn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                } else {
                    // Special names are neither stored nor written out, but the timing log still
                    // runs.
                    if (!isSpecialAction(str)) {
                        pendingBatch.put(jSONObject);
                        // Each stored event is also handed to writeDebugReport for FileCache.
                        writeDebugReport(context, jSONObject);
                    }
                    long currentTimeMillis3 = System.currentTimeMillis();
                    Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + (currentTimeMillis3 - currentTimeMillis));
                }
            } else {
                // Stored single reports are uploaded first, then the batch is filtered and sent.
                flushCachedReports(context);
                JSONArray jSONArray = new JSONArray();
                for (int i = 0; i < pendingBatch.length(); i++) {
                    JSONObject optJSONObject = pendingBatch.optJSONObject(i);
                    if (optJSONObject != null) {
                        try {
                            // The event name is read from the nested object. A name that is not a
                            // CacheStore tag is dropped. A report without that nested object
                            // throws and is skipped by the catch.
                            String optString = optJSONObject.getJSONObject(StringDecoder.decode(new byte[0], new byte[0])).optString(StringDecoder.decode(new byte[0], new byte[0]));
                            if (!CacheStore.getInstance(context).containsTag(optString)) {
                                Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + optString);
                            } else {
                                // Refreshes the timestamp and runs the basic-info and device-info
                                // fills again, so the uploaded copy carries the current cache and
                                // wake values.
                                jSONArray.put(enrichReport(context, addTimestampInfo(context, optJSONObject)));
                                // Sends in chunks of 50. For example, 120 qualifying events go up
                                // as 50, 50 and 20.
                                if (jSONArray.length() == 50) {
                                    uploadBatch(context, jSONArray);
                                    jSONArray = new JSONArray();
                                }
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
                if (jSONArray.length() > 0) {
                    uploadBatch(context, jSONArray);
                    jSONArray = new JSONArray();
                }
                // After upload, the disk copy is cleared and the batch is dropped, including
                // events filtered out above. The next call starts from a fresh load.
                writeDebugReport(context, null);
                pendingBatch = null;
                long currentTimeMillis4 = System.currentTimeMillis();
                Logger.logWarn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + (currentTimeMillis4 - currentTimeMillis));
            }
        }
    }

    /**
     * Ignores both arguments and boxes the flag, for bridge-style callers that expect an Object.
     */
    public static Object getLaunchFlag(Context context, Bundle bundle) {
        return Boolean.valueOf(launchedByLink);
    }

    public static boolean isLaunchedByLink() {
        return launchedByLink;
    }

    public static String getLinkScheme() {
        return linkScheme;
    }

    public static String getLinkParam() {
        return linkParam;
    }

    /**
     * Same as hasPendingData: true when the two stored longs add up to a positive value.
     */
    public static boolean hasPendingCache(Context context) {
        return hasPendingData(context);
    }

    /**
     * Acts only after a link launch. On a background task it builds an envelope with fixed fields,
     * the app key, a stored string, the link scheme and parameter, and the given report inside an
     * array. The envelope is then given to ReportBuilder.buildJsonReport.
     */
    public static void sendLinkReport(Context context, JSONObject jSONObject) {
        if (launchedByLink) {
            DeviceInfo2.runAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                        jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                        jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getAppKey(context));
                        jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]), PrefsStore.readStringSecond(context));
                        JSONArray jSONArray = new JSONArray();
                        jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]), jSONArray);
                        jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]), ReportHandler.getLinkScheme());
                        jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]), ReportHandler.getLinkParam());
                        jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getAppKey(context));
                        // The array is already attached to the envelope, and JSONObject keeps a
                        // reference to it, so adding the report here still puts it into the
                        // envelope.
                        jSONArray.put(jSONObject);
                        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + jSONObject2);
                        String buildJsonReport = ReportBuilder.buildJsonReport(context, jSONObject2);
                        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + buildJsonReport);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    /**
     * Central reporting path, run on a background task. It stops if PrefsStore.getFlag is set. It
     * merges the remote cache, the local cache and the event's properties, checks them, stores
     * certain events, and then queues or sends the report.
     */
    public static void reportAsync(Context context, int i, String str, JSONObject jSONObject, boolean z) {
        DeviceInfo2.runAsync(new Runnable() {
            @Override
            public void run() {
                if (PrefsStore.getFlag(context)) {
                    Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                    return;
                }
                JSONObject cache = JsonCache.getInstance().getCache(context);
                Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + cache);
                JSONObject fetchRemoteCache = JsonCache.getInstance().fetchRemoteCache(context);
                Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + fetchRemoteCache);
                // Remote cache keys override local cache keys of the same name.
                JSONObject mergeCache = ReportHandler.mergeJson(fetchRemoteCache, cache);
                // The event's own properties win over cached ones. For example, a cache of
                // {channel:"a"} and an event of {channel:"b",x:1} give {channel:"b",x:1}.
                JSONObject mergeJson = ReportHandler.mergeJson(jSONObject, mergeCache);
                Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + str);
                Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + mergeJson);
                // More than 500 top-level keys after merging drops the whole event.
                if (mergeJson.length() > 500) {
                    Logger.logErrorQuietLocal(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                    return;
                }
                if (ReportHandler.checkFieldLength(str, mergeJson)) {
                    return;
                }
                // Read before saveReport, so the branch below depends on the state from before
                // this event.
                boolean hasPending = ReportHandler.hasPendingCache(context);
                Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + hasPending + StringDecoder.decode(new byte[0], new byte[0]) + z + StringDecoder.decode(new byte[0], new byte[0]) + str);
                ReportHandler.saveReport(context, i, str, mergeJson, z);
                // With pending data and the flag false, the cached batch is drained first.
                // Untagged names stop here. After a link launch the report is sent directly, and
                // otherwise it joins the timed event queue.
                if (hasPending && !z) {
                    ReportHandler.recordEvent(context, null, null);
                    if (!CacheStore.getInstance(context).containsTag(str)) {
                        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + str);
                        return;
                    } else if (ReportHandler.isLaunchedByLink()) {
                        JSONObject buildReport = ReportHandler.buildReport(context, i, str, mergeJson, z);
                        ReportHandler.sendReport(context, buildReport);
                        return;
                    } else {
                        JSONObject buildReport2 = ReportHandler.buildReport(context, i, str, mergeJson, z);
                        ReportHandler.enqueueEvent(context, str, buildReport2);
                        return;
                    }
                }
                // With no pending data, or for light reports, a light report goes into the batch
                // and stays there until a later drain.
                JSONObject buildLightReport = ReportHandler.buildLightReport(context, i, str, mergeJson, z);
                ReportHandler.recordEvent(context, str, buildLightReport);
            }
        });
    }

    /**
     * Only two fixed event names are stored. Any other name is ignored here.
     */
    public static void saveReport(Context context, int i, String str, JSONObject jSONObject, boolean z) {
        sendOrStore(context, i, str, jSONObject, z);
    }

    /**
     * Under configLock, one fixed name saves a minimal report through FileCache.saveAndReset and
     * another saves a full report through PrefsStore.saveStringSeventh. flushCachedReports later
     * reads FileCache.readOrMigrate and PrefsStore.readStringEighth and clears them.
     */
    public static void sendOrStore(Context context, int i, String str, JSONObject jSONObject, boolean z) {
        synchronized (configLock) {
            if (StringDecoder.decode(new byte[0], new byte[0]).equals(str)) {
                FileCache.saveAndReset(context, buildMinimalReport(context, i, str, jSONObject, z).toString());
            } else if (StringDecoder.decode(new byte[0], new byte[0]).equals(str)) {
                PrefsStore.saveStringSeventh(context, buildReportWithDevice(context, i, str, jSONObject, z).toString());
            }
        }
    }

    /**
     * Type 0, no reserved-prefix checks, and the flag false, so the full report path is used.
     */
    public static void reportDirect(Context context, String str, JSONObject jSONObject) {
        reportAsync(context, 0, str, jSONObject, false);
    }

    /**
     * Passes true, so the device report leaves out the heavier fields and the event is only
     * batched.
     */
    public static void reportSilently(Context context) {
        reportImmediately(context, StringDecoder.decode(new byte[0], new byte[0]), new JSONObject(), true);
    }

    /**
     * Rejects the whole event if any trimmed key starts with a reserved prefix and is not in the
     * exemption set. An event name with that prefix is always rejected. Accepted events are
     * reported as type 1.
     */
    public static void reportIfAllowed(Context context, String str, JSONObject jSONObject, Set<String> set) {
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.trim().startsWith(StringDecoder.decode(new byte[0], new byte[0]))
                    && (set == null || !set.contains(key))) {
                Logger.logErrorQuietLocal(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                return;
            }
        }
        if (str.trim().startsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
            Logger.logErrorQuietLocal(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        } else {
            reportAsync(context, 1, str, jSONObject, false);
        }
    }

    /**
     * Type 0, with the caller choosing the light flag.
     */
    public static void reportImmediately(Context context, String str, JSONObject jSONObject, boolean z) {
        reportAsync(context, 0, str, jSONObject, z);
    }

    public static void enqueueEvent(Context context, String str, JSONObject jSONObject) {
        queueEvent(context, str, jSONObject);
    }

    /**
     * Under eventLock it loads the queue if needed, stores the event unless its name is special,
     * and flushes stored single reports. It uploads everything queued once the stored time is more
     * than 10 s old or 50 events are waiting.
     */
    public static void queueEvent(Context context, String str, JSONObject jSONObject) {
        synchronized (eventLock) {
            Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + jSONObject);
            Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + pendingEvents);
            if (pendingEvents == null) {
                pendingEvents = readCachedEvents(context);
                if (pendingEvents == null) {
                    pendingEvents = new JSONArray();
                }
            }
            Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + pendingEvents.length());
            if (!isSpecialAction(str)) {
                pendingEvents.put(jSONObject);
                writeLocalReport(context, jSONObject);
            }
            flushCachedReports(context);
            long longSecond = PrefsStore.readLongSecond(context);
            long currentTimeMillis = System.currentTimeMillis();
            if (pendingEvents.length() > 0) {
                // For example, three events within 4 s of the last recorded time stay queued,
                // while the fiftieth event triggers an upload at once. Special names still run
                // this check.
                if (currentTimeMillis - longSecond > 10000 || pendingEvents.length() >= 50) {
                    uploadBatch(context, pendingEvents);
                    // After upload the queue is replaced, the local copy is written with null, and
                    // saveCurrentTime records the time for the next check.
                    pendingEvents = new JSONArray();
                    writeLocalReport(context, null);
                    PrefsStore.saveCurrentTime(context);
                }
            }
        }
    }

    /**
     * Stamps each report's nested object with the current stored string, wraps the array in an
     * envelope with fixed fields, the app key and that string, and posts it through
     * DeviceInfo2.postReport.
     */
    public static void uploadBatch(Context context, JSONArray jSONArray) {
        JSONObject jSONObject = new JSONObject();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                // Changes the caller's reports in place. If any element is not an object or lacks
                // the nested object, the exception skips posting, so the whole batch is not sent.
                jSONArray.getJSONObject(i).getJSONObject(StringDecoder.decode(new byte[0], new byte[0])).put(StringDecoder.decode(new byte[0], new byte[0]), PrefsStore.readStringSecond(context));
            }
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getAppKey(context));
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), PrefsStore.readStringSecond(context));
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), jSONArray);
            Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + jSONObject);
            DeviceInfo2.postReport(context, jSONObject);
        } catch (Throwable th) {
        }
    }

    /**
     * Goes through sendLinkReport, so nothing happens unless a link launch was accepted.
     */
    public static void sendReport(Context context, JSONObject jSONObject) {
        sendLinkReport(context, jSONObject);
    }

    /**
     * A non-null report is given to FileCache.saveFallback with a leading newline, which matches
     * the newline splitting in parseJsonLines. Null goes to saveValue, as queueEvent does after
     * upload.
     */
    public static void writeLocalReport(Context context, JSONObject jSONObject) {
        String jSONObject2 = jSONObject != null ? jSONObject.toString() : null;
        if (jSONObject2 != null) {
            FileCache.saveFallback(context, "\n" + jSONObject2);
        } else {
            FileCache.saveValue(context, jSONObject2);
        }
    }

    /**
     * A non-null report goes to FileCache.saveLegacy with a leading newline. queueAndFlush calls
     * this with null after a drain, which ends in saveBackup.
     */
    public static void writeDebugReport(Context context, JSONObject jSONObject) {
        String jSONObject2 = jSONObject != null ? jSONObject.toString() : null;
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + jSONObject2);
        if (jSONObject2 != null) {
            FileCache.saveLegacy(context, "\n" + jSONObject2);
        } else {
            FileCache.saveBackup(context, "");
        }
    }

    /**
     * Takes the nested object and its fields block, then runs the basic-info and device-info fills
     * again using the stored type and method name. If the nested object is missing, the input is
     * returned unchanged.
     */
    public static JSONObject enrichReport(Context context, JSONObject jSONObject) {
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject(StringDecoder.decode(new byte[0], new byte[0]));
            JSONObject fields = jSONObject2.optJSONObject(StringDecoder.decode(new byte[0], new byte[0]));
            fillBasicInfo(context, fields, jSONObject);
            String optString = jSONObject2.optString(StringDecoder.decode(new byte[0], new byte[0]));
            fillDeviceInfo(jSONObject2.optInt(StringDecoder.decode(new byte[0], new byte[0])), optString, fields, jSONObject, context);
        } catch (Throwable th) {
        }
        return jSONObject;
    }

    /**
     * Runs under configLock and does nothing unless hasPendingData is true. Each stored single
     * report is uploaded and cleared only when a fixed name is a CacheStore tag, so without the
     * tag it stays stored for a later flush.
     */
    public static void flushCachedReports(Context context) {
        synchronized (configLock) {
            if (!hasPendingData(context)) {
                return;
            }
            String readOrMigrate = FileCache.readOrMigrate(context);
            if (!TextUtils.isEmpty(readOrMigrate)) {
                if (!CacheStore.getInstance(context).containsTag(StringDecoder.decode(new byte[0], new byte[0]))) {
                    Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                } else {
                    try {
                        JSONObject addTimestampInfo = addTimestampInfo(context, new JSONObject(readOrMigrate));
                        uploadBatch(context, new JSONArray().put(enrichReport(context, addTimestampInfo)));
                    } catch (Throwable th) {
                    }
                    // Runs even if parsing or upload threw, so an unreadable stored report is
                    // discarded, not retried.
                    FileCache.saveAndReset(context, null);
                }
            }
            String readStringEighth = PrefsStore.readStringEighth(context);
            if (!TextUtils.isEmpty(readStringEighth)) {
                if (!CacheStore.getInstance(context).containsTag(StringDecoder.decode(new byte[0], new byte[0]))) {
                    Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                } else {
                    try {
                        // Unlike the FileCache report, this one is uploaded without refreshing its
                        // timestamp or fields.
                        uploadBatch(context, new JSONArray().put(new JSONObject(readStringEighth)));
                    } catch (Throwable th2) {
                    }
                    PrefsStore.saveStringSeventh(context, null);
                }
            }
        }
    }

    /**
     * True when the two stored longs add up to more than zero. For example, 0 and 5 give true, and
     * 0 and 0 give false.
     */
    public static boolean hasPendingData(Context context) {
        long longDefault = PrefsStore.getLongDefault(context);
        long readLongAlt = PrefsStore.readLongAlt(context);
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + longDefault);
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + readLongAlt);
        return longDefault + readLongAlt > 0;
    }

    /**
     * Never returns null: a null string gives an empty object, and invalid JSON is logged and also
     * gives an empty object.
     */
    public static JSONObject parseJsonObject(String str) {
        JSONObject jSONObject = null;
        try {
            if (str == null) {
                jSONObject = new JSONObject();
            } else {
                jSONObject = new JSONObject(str);
            }
        } catch (Throwable th) {
            Logger.logErrorQuiet(StringDecoder.decode(new byte[0], new byte[0]), "" + str, th);
        }
        return jSONObject == null ? new JSONObject() : jSONObject;
    }

    /**
     * Parses a JSON string from the bundle and copies only allowed keys into a new object. Each
     * copied key gets a fixed prefix. The new object replaces wakeExtras entirely. A null bundle,
     * a missing string or invalid JSON leaves wakeExtras as it was. Always returns null.
     */
    public static Object parseWakeExtras(Context context, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = bundle.getString(StringDecoder.decode(new byte[0], new byte[0]));
        if (string == null) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(string);
            JSONObject jSONObject2 = new JSONObject();
            List<String> wakeExtraKeys = Arrays.asList(new String[0]);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                if (wakeExtraKeys.contains(next)) {
                    jSONObject2.put(StringDecoder.decode(new byte[0], new byte[0]) + next, jSONObject.get(next));
                }
            }
            wakeExtras = jSONObject2;
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void checkVersion(Context context) {
        handleVersionChange(context);
    }

    /**
     * Compares the current notification status with the stored one, where a missing value reads as
     * -1. An unchanged status returns. A change is saved and reported as one of two events,
     * depending on whether the status is 1, with a timestamp field.
     */
    public static void handleVersionChange(Context context) {
        Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        int checkNotificationStatus = NotificationChecker.checkNotificationStatus(context);
        // On the first call nothing is stored yet, so any status other than -1 counts as a change
        // and is reported.
        if (checkNotificationStatus == PrefsStore.getIntDefault(context, -1)) {
            Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + checkNotificationStatus);
            return;
        }
        PrefsStore.saveIntDefault(context, checkNotificationStatus);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[0], new byte[0]), System.currentTimeMillis());
        } catch (Throwable th) {
        }
        reportDirect(context, 1 == checkNotificationStatus ? StringDecoder.decode(new byte[0], new byte[0]) : StringDecoder.decode(new byte[0], new byte[0]), jSONObject);
    }

    /**
     * Splits on newlines, skips blank or invalid lines, and returns the parsed objects in order.
     * Null content gives an empty array. For example, a blank line, then one valid object, then
     * bad text gives a single element.
     */
    public static JSONArray parseJsonLines(String content) {
        JSONArray jsonArray = new JSONArray();
        String[] lines;
        if (content != null && (lines = content.split("\n")) != null) {
            for (int i = 0; i < lines.length; ++i) {
                Logger.logDebug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + i + StringDecoder.decode(new byte[0], new byte[0]) + lines[i]);
                try {
                    String line = lines[i];
                    if (!TextUtils.isEmpty(line)) {
                        JSONObject jsonObject = new JSONObject(line);
                        jsonArray.put(jsonObject);
                    }
                } catch (Throwable th) {
                }
            }
        }
        return jsonArray;
    }

    /**
     * Loads the timed event queue from FileCache.readValue, one JSON object per line.
     */
    public static JSONArray readCachedEvents(Context context) {
        return parseJsonLines(FileCache.readValue(context));
    }

    /**
     * Loads the batch from FileCache.readFallback, one JSON object per line.
     */
    public static JSONArray readCachedBatch(Context context) {
        return parseJsonLines(FileCache.readFallback(context));
    }

}
