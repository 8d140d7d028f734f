/*
 * Wraps one private SharedPreferences file in static helpers that share the sharedPrefs field.
 * Keys and separators come from StringDecoder. Until init has run, every reader returns its
 * default and every writer returns without effect. The file holds a token together with the time
 * it was saved, lists stored as delimited strings, and strings that grow by appending.
 */
package cn.jiguang.verifysdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.codec.StringDecoder;

public class Prefs {

    /**
     * Null until init or reset runs; every method checks it before use.
     */
    public static SharedPreferences sharedPrefs;

    public static long getLong(long defaultValue) {
        return sharedPrefs == null ? defaultValue : sharedPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultValue);
    }

    public static void init(Context context) {
        // The first successful init wins; later contexts are ignored while the field is set.
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        }
    }

    public static void saveToken(String token) {
        if (sharedPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        // The save time, in milliseconds since the epoch, goes into the same editor as the token,
        // so apply writes both together.
        editor.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        editor.apply();
    }

    public static String[] getStringList(String[] defaultValue) {
        if (sharedPrefs == null) {
            return defaultValue;
        }
        String rawValue = sharedPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (rawValue == null) {
            return defaultValue;
        }
        // String.split treats the separator as a regular expression and drops trailing empty
        // parts. With separator s, "a"+s+"b"+s gives two parts. A stored empty string gives one
        // empty part, not the default.
        String[] splits = rawValue.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A zero-length result happens only when the value is made up entirely of separators; the
        // default is returned in that case.
        return splits.length > 0 ? splits : defaultValue;
    }

    public static String getCachedString(String defaultValue) {
        return sharedPrefs == null ? defaultValue : sharedPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultValue);
    }

    /**
     * Calls init first, so reset works even if nothing else has opened the file, and then removes
     * every key.
     */
    public static void reset(Context context) {
        init(context);
        if (sharedPrefs != null) {
            sharedPrefs.edit().clear().apply();
        }
    }

    public static String getString(String key, String defaultValue) {
        return sharedPrefs == null ? defaultValue : sharedPrefs.getString(key, defaultValue);
    }

    public static String[] getStoredList(String[] defaultValue) {
        if (sharedPrefs == null) {
            return defaultValue;
        }
        String value = sharedPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (value == null) {
            return defaultValue;
        }
        String[] parts = value.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return parts.length > 0 ? parts : defaultValue;
    }

    public static void clearAll() {
        if (sharedPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        editor.clear();
    }

    public static void appendRecord(String record) {
        if (sharedPrefs == null) {
            return;
        }
        // An absent value reads as "", so the first append stores the separator followed by the
        // record.
        String existing = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String updated = existing + StringDecoder.decode(new byte[]{}, new byte[]{}) + record;
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), updated);
        editor.apply();
    }

    public static void appendLog(String content) {
        if (sharedPrefs == null) {
            return;
        }
        // The same read-append-apply sequence as appendRecord, applied to the log key.
        String existing = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String updated = existing + StringDecoder.decode(new byte[]{}, new byte[]{}) + content;
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), updated);
        editor.apply();
    }
}
