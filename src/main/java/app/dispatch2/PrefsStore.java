/*
 * Reads and writes two SharedPreferences files through CachedPreferences. Methods named with
 * Default use a file with a fixed decoded name; the others use PREFS_NAME, which is built from the
 * process identifier. All write helpers call apply(), so they return before anything reaches disk,
 * including the ones named commit.
 */
package app.dispatch2;

import android.content.SharedPreferences;

import app.codec.StringDecoder;
import app.core.SdkFacade;
import hs.bzsbebhy.les.prefs.CachedPreferences;

public class PrefsStore {

    // 按进程标识区分的配置文件名
    public static final String PREFS_NAME = Identity.getIdentifier() + StringDecoder.decode(new byte[]{}, new byte[]{});

    public static boolean getDefaultBoolean(final String name, final boolean defValue) {
        return getDefaultPrefs().getBoolean(name, defValue);
    }

    public static boolean getBoolean4(final String name, final boolean defValue) {
        return getPrefs().getBoolean(name, defValue);
    }

    public static int getInt4(final String name, final int defValue) {
        return getPrefs().getInt(name, defValue);
    }

    public static long getDefaultLong(final String name, final long defValue) {
        return getDefaultPrefs().getLong(name, defValue);
    }

    public static SharedPreferences.Editor getDefaultEditor() {
        return getDefaultPrefs().edit();
    }
    public static long getLong5(final String name, final long defValue) {
        return getPrefs().getLong(name, defValue);
    }

    /**
     * Only stages the value on the given editor; the caller must still apply or commit it.
     */
    public static void putInt(final String name, final int value, final SharedPreferences.Editor editor) {
        editor.putInt(name, value);
    }


    public static void saveBoolean(final String name, final boolean value) {
        SharedPreferences.Editor editor = getDefaultEditor();
        editor.putBoolean(name, value);
        editor.apply();
    }


    /**
     * Although named commit, this calls apply(), so the write happens asynchronously and no
     * success result is returned.
     */
    public static void commitLong(final String name, final long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(name, value);
        editor.apply();
    }

    public static void commitBoolean(final String name, final boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public static void saveLong(final String name, final long value) {
        SharedPreferences.Editor editor = getDefaultEditor();
        editor.putLong(name, value);
        editor.apply();
    }

    public static void commitInt(final String name, final int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(name, value);
        editor.apply();
    }


    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * Each call fetches the preferences again with SdkFacade.getContext2(), so that context must
     * already be set.
     */
    public static SharedPreferences getDefaultPrefs() {
        return CachedPreferences.getSharedPreferences(SdkFacade.getContext2(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static SharedPreferences getPrefs() {
        return CachedPreferences.getSharedPreferences(SdkFacade.getContext2(), PREFS_NAME);
    }

}
