/*
 * Thin static helpers over the SharedPreferences file that PrefsProvider opens for a tag: the
 * application context's file of that name, or prefs_store for a null or empty tag. Getters turn a
 * value stored under another type into the caller's default instead of throwing. Every write
 * helper that opens its own editor ends with commit, which writes synchronously, and commit's
 * result is dropped. The map and Bundle writers batch all entries into one editor and one commit,
 * sorting each value by its type in putValue.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The preference files behind the cross-process store: each tag is one SharedPreferences file. */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    public static SharedPreferences prefs(Context context, String tag) {
        return PrefsProvider.getPreferences(context, tag);
    }

    /**
     * A key holding, say, a String makes getBoolean throw ClassCastException, which is caught here
     * so the call returns def.
     */
    public static boolean getBoolean6(Context context, String tag, String key, boolean def) {
        try {
            return prefs(context, tag).getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static String getString8(Context context, String tag, String key, String def) {
        try {
            return prefs(context, tag).getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static int getInt6(Context context, String tag, String key, int def) {
        try {
            return prefs(context, tag).getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static long getLong7(Context context, String tag, String key, long def) {
        try {
            return prefs(context, tag).getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static float getFloat2(Context context, String tag, String key, float def) {
        try {
            return prefs(context, tag).getFloat(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static Set<String> getStringSet2(Context context, String tag, String key) {
        try {
            Set<String> set = prefs(context, tag).getStringSet(key, null);
            // The copy matters because the set SharedPreferences returns must not be changed by
            // callers; null means the key is absent or holds another type.
            return set == null ? null : new HashSet<>(set);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * The map is returned as getAll gives it, with no copy made here and no type filtering.
     */
    public static Map<String, ?> getAll3(Context context, String tag) {
        return prefs(context, tag).getAll();
    }

    public static boolean contains2(Context context, String tag, String key) {
        return prefs(context, tag).contains(key);
    }

    public static void putBoolean(Context context, String tag, String key, boolean value) {
        prefs(context, tag).edit().putBoolean(key, value).commit();
    }

    public static void putString(Context context, String tag, String key, String value) {
        prefs(context, tag).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String tag, String key, int value) {
        prefs(context, tag).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String tag, String key, long value) {
        prefs(context, tag).edit().putLong(key, value).commit();
    }

    public static void putFloat(Context context, String tag, String key, float value) {
        prefs(context, tag).edit().putFloat(key, value).commit();
    }

    public static void putStringSet(Context context, String tag, String key, Set<String> values) {
        prefs(context, tag).edit().putStringSet(key, values).commit();
    }

    /** Writes every entry of {@code values} by its type; other types are written as text. */
    public static void putStringMap(Context context, String tag, Map<?, ?> values) {
        // A null map writes nothing, and null keys are skipped. Other keys become their
        // String.valueOf text, so Integer 1 and "1" land on the same key, and the one met later in
        // iteration wins.
        if (values == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context, tag).edit();
        for (Map.Entry<?, ?> e : values.entrySet()) {
            if (e.getKey() != null) {
                putValue(editor, String.valueOf(e.getKey()), e.getValue());
            }
        }
        editor.commit();
    }

    public static void putBundle(Context context, String tag, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context, tag).edit();
        // Each Bundle value goes through putValue, so a key whose value is null is removed from
        // the file.
        for (String key : bundle.keySet()) {
            putValue(editor, key, bundle.get(key));
        }
        editor.commit();
    }

    @SuppressWarnings("unchecked")
    public static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        // Null removes the key rather than storing anything under it.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            // Elements are taken as strings without any check and copied into a new set before
            // being stored.
            editor.putStringSet(key, new HashSet<>((Set<String>) value));
        } else if (value instanceof ArrayList) {
            // An ArrayList is stored as a set, so order is lost and duplicates merge: [a, b, a] is
            // stored as {a, b}.
            editor.putStringSet(key, new HashSet<>((ArrayList<String>) value));
        } else {
            // Any other type, such as Double or Short, is stored as its text: 1.5 becomes "1.5"
            // and can only be read back with getString.
            editor.putString(key, String.valueOf(value));
        }
    }

    public static void remove(Context context, String tag, String key) {
        prefs(context, tag).edit().remove(key).commit();
    }

    /**
     * Every key of that tag's file goes in one commit.
     */
    public static void clear(Context context, String tag) {
        prefs(context, tag).edit().clear().commit();
    }
}
