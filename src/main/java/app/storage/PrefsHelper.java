package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The crash handler's small stored values: crash counts and times, the last launched version. */
public final class PrefsHelper {

    public static final String PREFS = "crash_handler";
    public static final String KEY_LAST_CRASH = "last_crash_time";
    public static final String KEY_CRASH_COUNT = "crash_count";
    public static final String KEY_LAUNCH_TIME = "launch_time";
    public static final String KEY_VERSION_PREFIX = "version_";

    private PrefsHelper() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether reports can be kept: the crash folder can be written. */
    public static boolean isSupported(Context context) {
        try {
            return StorageDirs.getOrCreateFilesDir(context, true).canWrite();
        } catch (Throwable t) {
            return false;
        }
    }

    public static int getIntPref(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void setIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static long getLongPref(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static String getStringPref(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** Notes a crash at {@code now}: its time and one more in the count. */
    public static void saveTimestampNow(Context context, long now) {
        SharedPreferences p = prefs(context);
        p.edit().putLong(KEY_LAST_CRASH, now).putInt(KEY_CRASH_COUNT, p.getInt(KEY_CRASH_COUNT, 0) + 1).commit();
    }

    public static int getStoredCount(Context context) {
        return prefs(context).getInt(KEY_CRASH_COUNT, 0);
    }

    /** Stores the launch time of a healthy start. */
    public static void saveTimestamp(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAUNCH_TIME, time).commit();
    }

    public static long getStoredTimestamp(Context context) {
        return prefs(context).getLong(KEY_LAUNCH_TIME, 0L);
    }

    /** Stores {@code version} for {@code name}; true when it is the first launch of that version. */
    public static boolean rememberValue(Context context, String name, int version) {
        String key = KEY_VERSION_PREFIX + name;
        SharedPreferences p = prefs(context);
        boolean first = p.getInt(key, Integer.MIN_VALUE) != version;
        if (first) {
            p.edit().putInt(key, version).putInt(KEY_CRASH_COUNT, 0).commit();
        }
        return first;
    }
}
