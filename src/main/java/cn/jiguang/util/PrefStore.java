/*
 * Saves and reads per-service string values in one shared SharedPreferences file, encrypting each
 * value with CipherUtil on write and decrypting it on read. Both methods open the preferences
 * lazily into the static prefs field and build the same key from keyPrefix, the caller's name, a
 * fixed separator and the service id, so a value saved by saveValue is found by readValue only
 * with the same name and serviceId. When reported is true, saveValue also sends store and update
 * events through EventReporter around the write.
 */
package cn.jiguang.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.codec.StringDecoder;
import cn.jiguang.codec.TextDecoder;
import cn.jiguang.log.Logger;
import cn.jiguang.report.EventReporter;
import cn.jiguang.cache3.ResourceManager;
import cn.jiguang.model2.ResultCode;

public class PrefStore {
    /**
     * Shared by both methods and opened on first use, so the Context from the first call decides
     * which preferences instance is kept.
     */
    public static SharedPreferences prefs = null;
    public static final String prefsName = HashUtils.hash(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyPrefix = HashUtils.hash(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String secretKey = HashUtils.hash(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String secretIv = HashUtils.hash(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String logTag = TextDecoder.decode(new byte[]{});

    public static void saveValue(Context context, int serviceId, String name, String value, boolean reported) {
        int oldVer = -1;
        if (reported) {
            // The cached version is read once and sent with every event this call reports, so all
            // of them carry the same version.
            oldVer = ResourceManager.getInstance().getCachedVersion(context, serviceId);
            // A status-0 STORE event is sent before any work is done.
            EventReporter.getInstance().report(context, serviceId, oldVer, ResultCode.STORE, 0, null);
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, 0);
        }
        // If encryption fails, the value is stored as it was passed in.
        try {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);

            // The plain bytes are encrypted with the fixed key and IV fields, and the result
            // replaces value, so the later putString stores ciphertext.
            value = CipherUtil.encrypt(value.getBytes(), secretKey, secretIv);

            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());

            if (reported) {
                // After this status-2 event the method still goes on to write and, with reported
                // set, also sends the status-1 events below.
                EventReporter.getInstance().report(context, serviceId, oldVer, ResultCode.STORE, 2, e.getMessage());
            }
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The key has the form keyPrefix + name + separator + serviceId; the same name with
        // serviceId 3 and 4 gives two separate entries.
        editor.putString(keyPrefix + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceId, value);

        // commit writes synchronously, so the value is on disk before the success events are sent.
        editor.commit();

        if (reported) {
            EventReporter.getInstance().report(context, serviceId, oldVer, ResultCode.STORE, 1, null);
            EventReporter.getInstance().report(context, serviceId, oldVer, ResultCode.UPDATE, 1, null);
        }
    }

    public static String readValue(Context context, int serviceId, String name) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, 0);
        }
        // A missing key yields the empty string, which the check below leaves as it is and
        // returns.
        String text = prefs.getString(keyPrefix + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceId, "");
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + text);
        if (!"".equals(text)) {
            try {
                // If decryption throws, text keeps the raw stored string, so a value that was
                // saved without encryption is returned unchanged.
                text = new String(CipherUtil.decrypt(text, secretKey, secretIv));
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
                + text);
        return text;
    }
}
