/*
 * Static wrapper over SharedPreferences. Every key passes through DigestUtil.digestString before a
 * read or write, so values stored here can be found again only through the same helpers. init must
 * run first to set the static context; before that, any access dereferences a null context. Data
 * goes either to a default file with a decoded name or to a file named by the caller. Single
 * writes and putAll commit synchronously, while PrefEditor batches digested writes and leaves
 * commit or apply to the caller.
 */
package com.cmic.gen.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import app.codec.StringDecoder;

@SuppressLint("ApplySharedPref")
public class PrefsHelper {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /**
     * Opened in MODE_PRIVATE under a decoded file name. It is looked up again on every call rather
     * than cached.
     */
    private static SharedPreferences getDefaultPrefs() {
        return context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}),Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPrefsFile(String fileName) {
        return context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
    }

    // keys are stored in their digested form
    public static int getInt3(String key, int defaultValue) {
        return getDefaultPrefs().getInt(DigestUtil.digestString(key),defaultValue);
    }

    public static long getLong3(String key, long defaultValue) {
        return getDefaultPrefs().getLong(DigestUtil.digestString(key),defaultValue);
    }

    public static String getString3(String key, String defaultValue) {
        return getDefaultPrefs().getString(DigestUtil.digestString(key),defaultValue);
    }

    /**
     * Same as the default-file getters, but read from the preferences file named by fileName.
     */
    public static int getIntFrom(String fileName, String key, int defaultValue) {
        return getPrefsFile(fileName).getInt(DigestUtil.digestString(key),defaultValue);
    }

    public static long getLongFrom(String fileName, String key, long defaultValue) {
        return getPrefsFile(fileName).getLong(DigestUtil.digestString(key),defaultValue);
    }

    public static String getStringFrom(String fileName, String key, String defaultValue) {
        return getPrefsFile(fileName).getString(DigestUtil.digestString(key),defaultValue);
    }

    // -------------------- 写入：commit --------------------

    public static void putString2(String key, String value) {
        // commit blocks until the value is written to disk, so a read right after this call sees
        // the new value.
        getDefaultPrefs().edit().putString(DigestUtil.digestString(key),value).commit();
    }

    public static void remove2(String key) {
        getDefaultPrefs().edit().remove(DigestUtil.digestString(key)).commit();
    }

    public static PrefEditor edit() {
        return new PrefEditor(getDefaultPrefs().edit());
    }

    public static PrefEditor editFor(String fileName) {
        return new PrefEditor(getPrefsFile(fileName).edit());
    }

    /**
     * A null or empty map returns before any editor is opened. Values that are not String,
     * Integer, Long or Boolean, including null values, are skipped without notice. All accepted
     * entries are written in one commit.
     */
    public static void putAll(Map<String,Object> map) {
        if(map == null || map.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = getDefaultPrefs().edit();
        for(String key : map.keySet()) {
            Object obj = map.get(key);
            String encryptKey = DigestUtil.digestString(key);
            if(obj instanceof String) {
                editor.putString(encryptKey, (String) obj);
            } else if(obj instanceof Integer) {
                editor.putInt(encryptKey, (Integer) obj);
            } else if(obj instanceof Long) {
                editor.putLong(encryptKey, (Long) obj);
            } else if(obj instanceof Boolean) {
                editor.putBoolean(encryptKey, (Boolean) obj);
            }
        }
        editor.commit();
    }

    /**
     * Wraps one SharedPreferences.Editor. Nothing is stored until commit2 or apply is called. By
     * SharedPreferences rules, a clear in the batch is applied before the puts on commit, whatever
     * order the calls were made in.
     */
    public static class PrefEditor {
        public final SharedPreferences.Editor editor;

        public PrefEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public void putString3(String key, String value) {
            editor.putString(DigestUtil.digestString(key), value);
        }

        public void putInt(String key, int value) {
            editor.putInt(DigestUtil.digestString(key), value);
        }

        public void putLong(String key, long value) {
            editor.putLong(DigestUtil.digestString(key), value);
        }

        public void remove3(String key) {
            editor.remove(DigestUtil.digestString(key));
        }

        public void commit2() {
            editor.commit();
        }

        public void apply() {
            editor.apply();
        }

        public void clear() {
            editor.clear();
        }
    }

    // -------------------- 初始化 --------------------

    public static void init(Context context) {
        // Keeps the application context, so the static field never holds a shorter-lived Context
        // such as an Activity.
        PrefsHelper.context = context.getApplicationContext();
    }

}
