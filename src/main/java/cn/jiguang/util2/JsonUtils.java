/*
 * Helpers over org.json JSONObject that print, copy selected keys, merge and measure objects. A
 * null input is treated as empty, and JSONException is swallowed instead of passed on.
 */
package cn.jiguang.util2;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class JsonUtils {
    public static String toPrettyString(JSONObject json) {
        String str;
        if (json == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        try {
            // Indents two spaces per level; on JSONException it falls back to the compact form.
            str = json.toString(2);
        } catch (JSONException e) {
            str = json.toString();
        }
        return str;
    }

    public static JSONObject pickKeys(JSONObject srcJson, Set<String> keys) {
        JSONObject res = new JSONObject();
        if (keys == null || keys.isEmpty()) {
            return res;
        }
        for (String key : keys) {
            try {
                // opt gives null for a missing key, and put with a null value stores nothing, so
                // missing keys do not appear in the result.
                res.put(key, srcJson.opt(key));
            } catch (JSONException e) {
            }
        }
        return res;
    }

    public static void mergeInto(JSONObject target, JSONObject src) {
        if (src == null || src.length() == 0 || target == null) {
            return;
        }
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Values from src overwrite any existing value for the same key in target.
                target.put(key, src.get(key));
            } catch (JSONException e) {
            }
        }
    }

    public static boolean isNullOrEmpty(JSONObject jsonObject) {
        return jsonObject == null || jsonObject.length() == 0;
    }

    public static int getUtf8Length(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return 0;
        }
        try {
            // Counts the bytes StringUtils.toBytesSafe produces for the compact text; a null or
            // empty object, or any failure, gives 0.
            return StringUtils.toBytesSafe(jsonObject.toString()).length;
        } catch (Throwable e) {
            return 0;
        }
    }
}
