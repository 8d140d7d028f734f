/*
 * Wraps Context.getSharedPreferences with mode 0, MODE_PRIVATE, so each helper opens the named
 * preferences file and reads or writes one key.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static String fileName;
    public static String keyName;

    /**
     * The file name comes before the context here and in putString4 and getInt7, but after it in
     * edit3 and getPrefs.
     */
    public static String getString9(String fileName, Context context, String key, String defValue) {
        String value = getPrefs(context, fileName).getString(key, defValue);
        return value;
    }

    public static SharedPreferences.Editor edit3(Context context, String fileName) {
        return getPrefs(context, fileName).edit();
    }

    public static void putString4(String fileName, Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        edit3(context, fileName).putString(key, value).apply();
    }

    public static int getInt7(String fileName, Context context, String key, int defValue) {
        return getPrefs(context, fileName).getInt(key, defValue);
    }


    public static SharedPreferences getPrefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, 0);
    }
}
