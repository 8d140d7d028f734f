/*
 * Reads and writes string values in one named SharedPreferences file in private mode (0). The file
 * is opened through the application context, so any Context may be passed in.
 */
package app.analytics.events;

import android.content.Context;
import android.content.SharedPreferences;

import app.codec.StringDecoder;

public class PrefsUtil {
    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a
        // getString call right afterwards already sees the new value.
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
}
