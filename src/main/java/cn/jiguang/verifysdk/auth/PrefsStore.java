/*
 * Keeps a small set of values (an identifier, a timestamp, a flag, and address, carrier and
 * operator strings) in one private SharedPreferences file, reached through one shared instance.
 * Each getter or setter first opens the file through getPrefs, then reads or writes a single key
 * whose name comes from StringDecoder. Setters go through apply(), so a value is visible to the
 * getters at once, while the disk write happens later. A value that was never saved reads back as
 * the getter's default.
 */
package cn.jiguang.verifysdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

import app.codec.StringDecoder;

public class PrefsStore {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile PrefsStore instance;

    public SharedPreferences prefs = null;

    /**
     * The unlocked null test avoids taking the lock after the first call, and the second test
     * inside the lock stops two racing threads from each creating an instance.
     */
    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    /**
     * The file is opened once with the first Context passed in, and later calls return the same
     * object and ignore their Context. MODE_PRIVATE limits the file to this app.
     */
    private SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsStore.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    /**
     * When no identifier has been saved, the decoded default string is returned instead.
     */
    public String getStoredId(Context context) {
        return getPrefs(context).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background without
     * reporting failure, so a following getTimestamp already sees the new value.
     */
    public void saveTimestamp(Context context, long timestamp) {
        getPrefs(context).edit().putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp).apply();
    }

    public void saveId(Context context, String identifier) {
        getPrefs(context).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), identifier).apply();
    }

    public void saveFlag(Context context, boolean flag) {
        getPrefs(context).edit().putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), flag).apply();
    }

    /**
     * 0 means no timestamp has been saved yet.
     */
    public long getTimestamp(Context context) {
        return getPrefs(context).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public boolean getFlag(Context context) {
        return getPrefs(context).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public void saveAddress(Context context, String address) {
        getPrefs(context).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), address).apply();
    }

    public String getAddress(Context context) {
        return getPrefs(context).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public void saveCarrier(Context context, String carrier) {
        getPrefs(context).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), carrier).apply();
    }

    public String getCarrier(Context context) {
        return getPrefs(context).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Removes every key in this file, including those written by each of the other setters, so
     * afterwards the getters return their defaults.
     */
    public void clearAll(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    public void saveOperator(Context context, String operator) {
        getPrefs(context).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), operator).apply();
    }

    public String getOperator(Context context) {
        return getPrefs(context).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }
}
