/*
 * Stores and reads encrypted string values in two kinds of storage: a named preference store
 * reached through a Context, and a JSON object read by name through PropertyReader. The read
 * methods fetch the stored ciphertext, return null when it is empty, and decrypt it with the key
 * from CipherHelper.getKey(). The write methods encrypt with that same key before storing, so the
 * matching read method can decrypt the value. Every method swallows any Throwable and falls back
 * to returning null or doing nothing. The two name-based methods synchronize on the class object,
 * so only one of them runs at a time.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import core.apsec.mobile.module.crypto.CipherHelper;
import core.apsec.mobile.module.storage.ConfigPreferences;
import core.apsec.mobile.module.storage.PermissionChecker;
import core.apsec.mobile.module.storage.PropertyReader;
import core.apsec.mobile.module.text.StringChecker;

public class a {
    /**
     * Returns null when context is null, when either name is empty, when nothing is stored under
     * key (the "" default counts as empty), or when ConfigPreferences or decryption throws.
     */
    public static String a(Context context, String spName, String key) {
        String result = null;
        if (context != null && !StringChecker.isEmpty(spName) && !StringChecker.isEmpty(key)) {
            try {
                String tmpStr = ConfigPreferences.get(context, spName, key, "");
                if (StringChecker.isEmpty(tmpStr)) return null;
                return CipherHelper.decrypt(CipherHelper.getKey(), tmpStr);
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * Parses the whole stored text as a JSON object and decrypts the value under key. getString
     * throws when the key is absent, and the catch turns that into null, as it does for text that
     * is not valid JSON.
     */
    public static String a(String fileName, String key) {
        synchronized (a.class) {
            if (!StringChecker.isEmpty(fileName) && !StringChecker.isEmpty(key)) {
                try {
                    String data = PropertyReader.read(fileName);
                    if (StringChecker.isEmpty(data)) return null;
                    JSONObject jsonObject = new JSONObject(data);
                    String value = jsonObject.getString(key);
                    if (StringChecker.isEmpty(value)) return null;
                    return CipherHelper.decrypt(CipherHelper.getKey(), value);
                } catch (Throwable e) {
                }
            }
            return null;
        }
    }

    /**
     * Encrypts value and passes ConfigPreferences a map with a single entry, so only this key in
     * the named store is written. The null and empty checks come before any encryption, and a
     * failure in encrypt or put is dropped without notice.
     */
    public static void a(Context context, String spName, String key, String value) {
        if (StringChecker.isEmpty(spName) || StringChecker.isEmpty(key) || context == null) return;
        try {
            String tmpStr = CipherHelper.encrypt(CipherHelper.getKey(), value);
            Map<String, String> map = new HashMap<>();
            map.put(key, tmpStr);
            ConfigPreferences.put(context, spName, map);
        } catch (Throwable e) {
        }
    }

    /**
     * Merges an encrypted value into the JSON object read from fileName. Stored text that fails to
     * parse is replaced by an empty object, so the new key is still added. Afterwards the method
     * clears the system property named fileName. When PermissionChecker.isGranted() holds, it also
     * deletes a regular file with that name under .SystemConfig on external storage.
     */
    public static void a(String fileName, String key, String value) {
        synchronized (a.class) {
            if (!StringChecker.isEmpty(fileName) && !StringChecker.isEmpty(key)) {
                try {
                    String data = PropertyReader.read(fileName);
                    JSONObject jsonObject = new JSONObject();
                    if (StringChecker.isNotEmpty(data)) {
                        try {
                            jsonObject = new JSONObject(data);
                        } catch (Exception e) {
                            jsonObject = new JSONObject();
                        }
                    }
                    String cipherValue = CipherHelper.encrypt(CipherHelper.getKey(), value);
                    jsonObject.put(key, cipherValue);
                    String enData = jsonObject.toString();

                    try {
                        // This call has its own try block, so a SecurityException from
                        // clearProperty does not skip the external-storage step below.
                        System.clearProperty(fileName);
                    } catch (Throwable e) {
                    }

                    if (PermissionChecker.isGranted()) {
                        String realFileName = ".SystemConfig" + File.separator + fileName;
                        try {
                            if (!PermissionChecker.isGranted()) return;
                            File file = new File(Environment.getExternalStorageDirectory(), realFileName);
                            // Only a regular file is deleted; a directory of that name is left
                            // alone and the method falls through.
                            if (file.exists() && file.isFile()) {
                                boolean ret = file.delete();
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }
}
