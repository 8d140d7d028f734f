package app.media.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import app.codec.StringDecoder;
import app.player.PlayerBridge;

public class Prefs {
    static {
        // decoded value is not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String KEY_A = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_B = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_C = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_D = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_E = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_F = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(PlayerBridge.getApplication());
    }

    public static void removeKey(String value) {
        putStringValue(KEY_A, value);
    }

    public static int getIntDefault() {
        return getIntValue(KEY_B, 0xFFFFFFFF);

    }

    public static int getIntValue(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public static void putStringValue(String key, @Nullable String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void setKeyE(long value) {
        putLongValue(KEY_F, value);
    }

    public static void putLongValue(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void putBooleanValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setKeyD(long value) {
        putLongValue(KEY_E, value);
    }

    public static void setKeyB(long value) {
        putLongValue(KEY_D, value);
    }

    public static long getLongKeyE(long def) {
        return getLongValue(KEY_E, def);
    }

    public static long getLongValue(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public static long getLongKeyD() {
        return getLongValue(KEY_D, 0);
    }

    public static void setIntKeyB(int value) {
        putIntValue(KEY_B, value);
    }

    public static void putIntValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getModeValue(int def) {
        return getIntValue(KEY_C, def);
    }

    public static long getLongKeyF(long def) {
        return getLongValue(KEY_F, def);
    }
}
