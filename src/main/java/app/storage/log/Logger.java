/*
 * Stores boolean flags in PreferenceStore under keys built from the current time formatted by
 * dateFormat, a dot and the caller's name. Once the formatted time changes, the keys change too,
 * so earlier flags are no longer read and readFlag falls back to false.
 */
package app.storage.log;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.settings.store2.PreferenceStore;
import app.codec.StringDecoder;

/**
 * Stores boolean flags whose keys are prefixed with the current formatted date.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * The locale is fixed when the class loads, and this one formatter is shared by every key
     * built here.
     */
    @SuppressLint(value = {"ConstantLocale"})
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            Locale.getDefault());

    public static final Logger INSTANCE = new Logger();

    public final boolean readFlag(String value) {
        return PreferenceStore.instance.getBoolean(withTimestamp(value), false);
    }

    public final String withTimestamp(String time) {
        // For example, a formatted time X and the name "shown" give the key "X.shown".
        return dateFormat.format(new Date(System.currentTimeMillis())) + '.' + time;
    }

    public final void writeFlag(String value, boolean iccSize) {
        PreferenceStore.instance.putBoolean(withTimestamp(value), iccSize);
    }

}
