/*
 * Keeps SDK settings, identifiers, counters and timestamps in one SharedPreferences file and
 * answers time-window checks from them. Every read and write of the file goes through
 * prefs(context), which opens the file and builds the durations default table on first use, so
 * callers need no explicit init. Keys are made by plain concatenation in buildKey and
 * buildIndexedKey from decoded fragments and caller strings, so the same type read with a
 * different suffix lands on a different entry. Expiry checks compare now minus a stored timestamp
 * with a window taken from ActionControl, a stored per-type duration or the durations table.
 * Writes use apply(), so the in-memory values change at once and the disk write happens later.
 */
package cn.jiguang.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.cache2.ActionControl;
import cn.jiguang.device.HashUtils;
import cn.jiguang.log3.Logger;

import java.util.HashMap;

@SuppressLint("CommitPrefEdits")
public class CacheStore {
    /**
     * Default windows in milliseconds keyed by buildKey(type, suffix). initDurations fills it and
     * getDuration reads it, falling back to 0 when a key is absent.
     */
    public static HashMap<String, Long> durations;
    /**
     * Shared handle to the preferences file, null until init runs; prefs(context) opens it on
     * first access.
     */
    public static SharedPreferences prefs;
    /**
     * Reads a stored int under a decoded key and returns 1 when nothing has been written.
     */
    public static int getVersion(Context context) {
        return prefs(context).getInt(StringDecoder.decode(new byte[0], new byte[0]), 1);
    }

    public static int getRetryCount(Context context) {
        return prefs(context).getInt(StringDecoder.decode(new byte[0], new byte[0]), 1);
    }

    /**
     * A blank type yields Integer.MAX_VALUE rather than 0, so a caller comparing the count against
     * a limit treats it as already past the limit. For any other type, an unwritten count reads as
     * 0.
     */
    public static int getCountFor(Context context, String type) {
        if (HashUtils.isBlank(type)) {
            return Integer.MAX_VALUE;
        }
        return prefs(context).getInt(type, 0);
    }

    /**
     * The counter is stored under the identity string itself, so it follows whatever getStoredId
     * returns. For example, a stored 4 becomes 5. saveIdentity removes the old id's entry when the
     * id changes, which drops this count.
     */
    public static void incrementCounter(Context context) {
        String identity = getStoredId(context);
        int count = prefs(context).getInt(identity, 0);
        prefs(context).edit().putInt(identity, count + 1).apply();
    }

    public static void saveIndex(Context context, int index) {
        prefs(context).edit().putInt(StringDecoder.decode(new byte[0], new byte[0]), index).apply();
    }

    public static void resetIndex(Context context, int index) {
        prefs(context).edit().putInt(StringDecoder.decode(new byte[0], new byte[0]), index).apply();
    }

    /**
     * The key is the prefix followed by the index digits, so index 3 reads slot prefix+"3". An
     * unwritten slot reads as 0.
     */
    public static long getLongAt(Context context, int index) {
        String idx = buildIndexedKey(index, StringDecoder.decode(new byte[0], new byte[0]));
        return prefs(context).getLong(idx, 0L);
    }

    /**
     * Negative times are dropped silently and the slot keeps its previous value; zero is accepted.
     */
    public static void saveTimestampAt(Context context, int index, long time) {
        if (time < 0) {
            return;
        }
        String idx = buildIndexedKey(index, StringDecoder.decode(new byte[0], new byte[0]));
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + index + StringDecoder.decode(new byte[0], new byte[0]) + time);
        prefs(context).edit().putLong(idx, time).apply();
    }

    /**
     * Empty or null values are ignored and any earlier entry stays. The value is logged as given
     * and stored only in the form produced by DeviceHelper.encryptString.
     */
    public static void saveEncodedStringAt(Context context, int index, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String idx = buildIndexedKey(index, StringDecoder.decode(new byte[0], new byte[0]));
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + index + StringDecoder.decode(new byte[0], new byte[0]) + value);
        String encrypted = DeviceHelper.encryptString(value);
        prefs(context).edit().putString(idx, encrypted).apply();
    }

    /**
     * Reads the slot that saveEncodedStringAt writes for the same index. A missing slot returns ""
     * without calling decryptString.
     */
    public static String getDecodedAt(Context context, int index) {
        String idx = buildIndexedKey(index, StringDecoder.decode(new byte[0], new byte[0]));
        String encrypted = prefs(context).getString(idx, "");
        return !TextUtils.isEmpty(encrypted) ? DeviceHelper.decryptString(encrypted) : "";
    }

    public static String getPayload(Context context) {
        return prefs(context).getString(StringDecoder.decode(new byte[0], new byte[0]), "");
    }

    public static boolean getEnabledFlag(Context context) {
        return prefs(context).getBoolean(StringDecoder.decode(new byte[0], new byte[0]), false);
    }

    /**
     * True only when DeviceHelper.isServiceReady() is false and ActionControl reports level 0 for
     * the index. The result is logged before it is returned.
     */
    public static boolean isAllowedAt(int index) {
        boolean result = !DeviceHelper.isServiceReady() && ActionControl.getInstance().getLevel(index) == 0;
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + index + StringDecoder.decode(new byte[0], new byte[0]) + result);
        return result;
    }

    /**
     * Uses the last time recorded for this type, but the window comes from ActionControl for one
     * fixed decoded key, so every type shares that window. Example: now 10,000, last 2,000 and
     * window 5,000 give 8,000 > 5,000, which is true. A type never recorded reads 0 and counts as
     * expired for any window smaller than now.
     */
    public static boolean isExpiredByDefault(Context context, String type) {
        long now = System.currentTimeMillis();
        long lastTime = getLastTime(context, type);
        long duration = ActionControl.getInstance().getCacheMillis(StringDecoder.decode(new byte[0], new byte[0]));
        boolean flag = now - lastTime > duration;
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + type + StringDecoder.decode(new byte[0], new byte[0]) + flag + StringDecoder.decode(new byte[0], new byte[0]) + now + StringDecoder.decode(new byte[0], new byte[0]) + lastTime + StringDecoder.decode(new byte[0], new byte[0]) + duration);
        return flag;
    }

    /**
     * The window comes from getCacheMillis for the same cacheKey that names the stored time. The
     * comparison is strict, so an elapsed time exactly equal to the window is not expired.
     */
    public static boolean isFetchExpired(Context context, String cacheKey) {
        long now = System.currentTimeMillis();
        long lastTime = getLastTime(context, cacheKey);
        long duration = ActionControl.getInstance().getCacheMillis(cacheKey);
        boolean flag = now - lastTime > duration;
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + cacheKey + StringDecoder.decode(new byte[0], new byte[0]) + flag + StringDecoder.decode(new byte[0], new byte[0]) + now + StringDecoder.decode(new byte[0], new byte[0]) + lastTime + StringDecoder.decode(new byte[0], new byte[0]) + duration);
        return flag;
    }

    /**
     * Reads the timestamp slot, whose suffix differs from the getLastTime slot, and compares it
     * against getExpireMillis for the same key. Example: timestamp 4,000, now 9,000 and expire
     * 5,000 give 5,000 > 5,000, which is false.
     */
    public static boolean isFetchStale(Context context, String cacheKey) {
        long now = System.currentTimeMillis();
        long timestamp = getTimestamp(context, cacheKey);
        long duration = ActionControl.getInstance().getExpireMillis(cacheKey);
        boolean flag = now - timestamp > duration;
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + cacheKey + StringDecoder.decode(new byte[0], new byte[0]) + flag + StringDecoder.decode(new byte[0], new byte[0]) + now + StringDecoder.decode(new byte[0], new byte[0]) + timestamp + StringDecoder.decode(new byte[0], new byte[0]) + duration);
        return flag;
    }

    /**
     * Uses the same timestamp slot as isFetchStale, but the window is getExpireMillis for a fixed
     * decoded key, so every cacheKey shares one expiry window.
     */
    public static boolean isAccessExpired(Context context, String cacheKey) {
        long now = System.currentTimeMillis();
        long timestamp = getTimestamp(context, cacheKey);
        long duration = ActionControl.getInstance().getExpireMillis(StringDecoder.decode(new byte[0], new byte[0]));
        boolean flag = now - timestamp > duration;
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + cacheKey + StringDecoder.decode(new byte[0], new byte[0]) + flag + StringDecoder.decode(new byte[0], new byte[0]) + now + StringDecoder.decode(new byte[0], new byte[0]) + timestamp + StringDecoder.decode(new byte[0], new byte[0]) + duration);
        return flag;
    }

    /**
     * The window comes from getDurationOrDefault. A duration saved for this type wins, then the
     * durations table, then 0. With a window of 0, any positive elapsed time counts as stale.
     */
    public static boolean isStale(Context context, String type) {
        long now = System.currentTimeMillis();
        long timestamp = getTimestamp(context, type);
        long duration = getDurationOrDefault(context, type);
        boolean flag = now - timestamp > duration;
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + type + StringDecoder.decode(new byte[0], new byte[0]) + flag + StringDecoder.decode(new byte[0], new byte[0]) + now + StringDecoder.decode(new byte[0], new byte[0]) + timestamp + StringDecoder.decode(new byte[0], new byte[0]) + duration);
        return flag;
    }

    /**
     * Both the reference time and the interval are read per type. getLastTime supplies the time,
     * and getLastTimeOrDefault supplies the interval from a differently suffixed key, falling back
     * to the durations table.
     */
    public static boolean isIntervalPassed(Context context, String type) {
        long now = System.currentTimeMillis();
        long lastTime = getLastTime(context, type);
        long interval = getLastTimeOrDefault(context, type);
        boolean flag = now - lastTime > interval;
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + type + StringDecoder.decode(new byte[0], new byte[0]) + flag + StringDecoder.decode(new byte[0], new byte[0]) + now + StringDecoder.decode(new byte[0], new byte[0]) + lastTime + StringDecoder.decode(new byte[0], new byte[0]) + interval);
        return flag;
    }

    public static void saveFlag(Context context, boolean flag) {
        String key = buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        prefs(context).edit().putBoolean(key, flag).apply();
    }

    /**
     * An unwritten flag reads as true.
     */
    public static boolean getFlag(Context context) {
        String key = buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        return prefs(context).getBoolean(key, true);
    }

    /**
     * The caller's key is appended to a decoded fragment before buildKey, so saveIntFor and
     * getIntFor must receive the same key string. An unwritten value reads 0.
     */
    public static void saveIntFor(Context context, String key, int value) {
        String k = buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + key);
        prefs(context).edit().putInt(k, value).apply();
    }

    public static int getIntFor(Context context, String key) {
        String k = buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + key);
        return prefs(context).getInt(k, 0);
    }

    /**
     * Negative values are dropped. When the key contains a decoded marker, a value above the
     * current duration for a decoded type is also dropped, so that key never stores more than the
     * ceiling. For example, a ceiling of 3,600,000 rejects 3,600,001 and keeps 3,600,000.
     */
    public static void saveLongFor(Context context, String key, long value) {
        if (value < 0) {
            return;
        }
        if (key.contains(StringDecoder.decode(new byte[0], new byte[0])) && value > getDurationOrDefault(context, StringDecoder.decode(new byte[0], new byte[0]))) {
            return;
        }
        String k = buildKey(key, StringDecoder.decode(new byte[0], new byte[0]));
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + key + StringDecoder.decode(new byte[0], new byte[0]) + value);
        prefs(context).edit().putLong(k, value).apply();
    }

    /**
     * A stored per-type override wins. Otherwise the default comes from the durations table
     * through getDuration, and it is 0 when the table has no entry for the type.
     */
    public static long getDurationOrDefault(Context context, String type) {
        String key = buildKey(type, StringDecoder.decode(new byte[0], new byte[0]));
        long duration = getDuration(type, StringDecoder.decode(new byte[0], new byte[0]));
        return prefs(context).getLong(key, duration);
    }

    public static void saveRegion(Context context, String region) {
        prefs(context).edit().putString(StringDecoder.decode(new byte[0], new byte[0]), region).apply();
    }

    public static String getRegion(Context context) {
        return prefs(context).getString(StringDecoder.decode(new byte[0], new byte[0]), "");
    }

    public static void saveSessionId(Context context, String sessionId) {
        String key = buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        prefs(context).edit().putString(key, sessionId).apply();
    }

    public static String getSessionId(Context context) {
        String key = buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        return prefs(context).getString(key, "");
    }

    public static String getDeviceId(Context context) {
        return prefs(context).getString(StringDecoder.decode(new byte[0], new byte[0]), "");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        // The log line is a fixed message and does not include the id value.
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        prefs(context).edit().putString(StringDecoder.decode(new byte[0], new byte[0]), deviceId).apply();
    }

    /**
     * When nothing is stored, the result is false for one decoded type and true for every other
     * type. type must be non-null because equals is called on it.
     */
    public static boolean isDefault(Context context, String type) {
        String key = buildKey(type, StringDecoder.decode(new byte[0], new byte[0]));
        boolean isDefault = type.equals(StringDecoder.decode(new byte[0], new byte[0]));
        return prefs(context).getBoolean(key, !isDefault);
    }

    /**
     * A missing map entry makes longValue() throw NullPointerException, which is caught and
     * returns 0. A durations map that was never built ends the same way, since this method does
     * not go through prefs(context) and so does not trigger init.
     */
    public static long getDuration(String type, String suffix) {
        try {
            String key = buildKey(type, suffix);
            return durations.get(key).longValue();
        } catch (NullPointerException e) {
            return 0L;
        }
    }

    public static void markTrue(Context context, String id) {
        String key = buildKey(StringDecoder.decode(new byte[0], new byte[0]), id);
        prefs(context).edit().putBoolean(key, true).apply();
    }

    public static void saveAppKey(Context context, String appkey) {
        prefs(context).edit().putString(StringDecoder.decode(new byte[0], new byte[0]), appkey).apply();
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString(StringDecoder.decode(new byte[0], new byte[0]), "");
    }

    public static void saveSignature(Context context, String signature) {
        String key = buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        prefs(context).edit().putString(key, signature).apply();
    }

    public static String getSignature(Context context) {
        String key = buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        return prefs(context).getString(key, "");
    }

    public static String getUserId(Context context) {
        return prefs(context).getString(StringDecoder.decode(new byte[0], new byte[0]), "");
    }

    public static void saveUserId(Context context, String userid) {
        prefs(context).edit().putString(StringDecoder.decode(new byte[0], new byte[0]), userid).apply();
    }

    public static void saveStringFor(Context context, String key, String value) {
        String k = buildKey(StringDecoder.decode(new byte[0], new byte[0]), key);
        prefs(context).edit().putString(k, value).apply();
    }

    public static String getStringFor(Context context, String key) {
        String k = buildKey(StringDecoder.decode(new byte[0], new byte[0]), key);
        // When nothing is stored, the default is a decoded string rather than null.
        return prefs(context).getString(k, StringDecoder.decode(new byte[0], new byte[0]));
    }

    public static void saveBooleanFor(Context context, String key, boolean value) {
        String k = buildKey(key, StringDecoder.decode(new byte[0], new byte[0]));
        prefs(context).edit().putBoolean(k, value).apply();
    }

    public static boolean getFlagFor(Context context, String key) {
        String k = buildKey(StringDecoder.decode(new byte[0], new byte[0]), key);
        // An unwritten flag reads as false, unlike getFlag and getFlagTrue.
        return prefs(context).getBoolean(k, false);
    }

    /**
     * Negative times are ignored, while zero is stored. The key is the caller's key followed by a
     * decoded suffix.
     */
    public static void saveDurationFor(Context context, String key, long time) {
        if (time < 0) {
            return;
        }
        String k = buildKey(key, StringDecoder.decode(new byte[0], new byte[0]));
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + key + StringDecoder.decode(new byte[0], new byte[0]) + time);
        prefs(context).edit().putLong(k, time).apply();
    }

    public static void saveDefaultFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean(StringDecoder.decode(new byte[0], new byte[0]), flag).apply();
    }

    /**
     * Stamps the type with System.currentTimeMillis(). The checks above compare later clock
     * readings against such stamps, so a change to the device clock shifts every window.
     */
    public static void recordTimeNow(Context context, String type) {
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + type + StringDecoder.decode(new byte[0], new byte[0]));
        long now = System.currentTimeMillis();
        String key = buildKey(type, StringDecoder.decode(new byte[0], new byte[0]));
        prefs(context).edit().putLong(key, now).apply();
    }

    /**
     * The fallback for an unwritten entry is a duration from the table, not 0, so the result is
     * the table's window for that type.
     */
    public static long getLastTimeOrDefault(Context context, String type) {
        String key = buildKey(type, StringDecoder.decode(new byte[0], new byte[0]));
        long duration = getDuration(type, StringDecoder.decode(new byte[0], new byte[0]));
        return prefs(context).getLong(key, duration);
    }

    /**
     * Returns 0 when unwritten, which makes the elapsed time equal to now and larger than any
     * window below the current epoch millis.
     */
    public static long getLastTime(Context context, String type) {
        String key = buildKey(type, StringDecoder.decode(new byte[0], new byte[0]));
        return prefs(context).getLong(key, 0L);
    }

    public static void recordTime(Context context, String type) {
        String key = buildKey(type, StringDecoder.decode(new byte[0], new byte[0]));
        long time = System.currentTimeMillis();
        Logger.infoLine(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + type + StringDecoder.decode(new byte[0], new byte[0]));
        prefs(context).edit().putLong(key, time).apply();
    }

    /**
     * Built like getLastTime but with a different suffix, so the two time slots for a type are
     * independent.
     */
    public static long getTimestamp(Context context, String type) {
        String key = buildKey(type, StringDecoder.decode(new byte[0], new byte[0]));
        return prefs(context).getLong(key, 0L);
    }

    public static void saveFlagFor(Context context, String key, boolean flag) {
        String k = buildKey(key, StringDecoder.decode(new byte[0], new byte[0]));
        prefs(context).edit().putBoolean(k, flag).apply();
    }

    public static boolean getFlagTrue(Context context, String type) {
        String key = buildKey(type, StringDecoder.decode(new byte[0], new byte[0]));
        // An unwritten flag reads as true.
        return prefs(context).getBoolean(key, true);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Running init again replaces the durations map with a fresh
     * one that holds only the two built-in entries.
     */
    public static void init(Context context) {
        String name = StringDecoder.decode(new byte[0], new byte[0]);
        prefs = context.getSharedPreferences(name, 0);
        initDurations();
    }

    /**
     * Sets two built-in windows: 86,400,000 ms (24 hours) and 3,600,000 ms (1 hour), each keyed by
     * buildKey of decoded fragments. The new map is assigned to the field before it is filled.
     */
    public static void initDurations() {
        HashMap<String, Long> map = new HashMap<>();
        durations = map;
        map.put(buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0])), 86400000L);
        durations.put(buildKey(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0])), 3600000L);
    }

    /**
     * Opens the file the first time any accessor runs. Later calls return the cached handle and
     * ignore the context passed in.
     */
    public static SharedPreferences prefs(Context context) {
        if (prefs == null) {
            init(context);
        }
        return prefs;
    }

    /**
     * Returns null rather than "" when no id has been saved, and saveIdentity checks for null
     * before removing anything.
     */
    public static String getStoredId(Context context) {
        return prefs(context).getString(StringDecoder.decode(new byte[0], new byte[0]), null);
    }

    public static void saveStoredId(Context context, String userid) {
        prefs(context).edit().putString(StringDecoder.decode(new byte[0], new byte[0]), userid).apply();
    }

    /**
     * Blank ids are ignored. When a different id was stored before, the entry whose key is the old
     * id string is removed before the new id is saved; this is the counter written by
     * incrementCounter. Saving the same id again removes nothing.
     */
    public static void saveIdentity(Context context, String userid) {
        if (HashUtils.isBlank(userid)) {
            return;
        }
        String existing = getStoredId(context);
        if (existing != null && !existing.equals(userid)) {
            prefs(context).edit().remove(existing).apply();
        }
        prefs(context).edit().putString(StringDecoder.decode(new byte[0], new byte[0]), userid).apply();
    }

    /**
     * Plain concatenation with no separator, so ("ab","c") and ("a","bc") both give "abc".
     * Distinct suffixes are what keep the entries for a type apart.
     */
    public static String buildKey(String id, String suffix) {
        return id + suffix;
    }

    /**
     * The prefix comes first, then the index, so (12, p) gives p+"12".
     */
    public static String buildIndexedKey(int index, String prefix) {
        return prefix + index;
    }
}
