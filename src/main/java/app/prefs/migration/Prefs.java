/*
 * Keeps a few values in one private preference file, opened through SdkFacade's context. Every
 * call gives up quietly, returning null or the caller's default, when no context is available.
 */
package app.prefs.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

import app.core.SdkFacade;

/** Values kept from the old preference store: the install's ids and stored numbers. */
public final class Prefs {

    public static final String FILE = "prefs_migration";
    public static final String KEY_ID = "install_id";

    private Prefs() {
    }

    public static SharedPreferences prefs() {
        Context context = SdkFacade.getContext2();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored install id, made (random) and stored on first use. */
    public static synchronized String getStoredOrGenerated() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return null;
        }
        String id = prefs.getString(KEY_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    /** The device's Android id, or the install id where there is none. */
    public static String getIdWithFallback() {
        Context context = SdkFacade.getContext2();
        if (context != null) {
            // Any failure reading ANDROID_ID, like a null or empty result, falls through to the
            // stored install id.
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId != null && !androidId.isEmpty()) {
                    return androidId;
                }
            } catch (Throwable ignored) {
            }
        }
        return getStoredOrGenerated();
    }

    public static long getLongOr(String key, long def) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return def;
        }
        // A value stored under another type reads as def.
        try {
            return prefs.getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        // Without a context the value is dropped without notice.
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}
