/*
 * Splits a delimited string into a map of keys to values.
 */
package app.sdk.core.pay.alipay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

/**
 * 解析键值对
 */
public class ResultParser {

    public static Map<String, String> parseKeyValues(String payResultStr) {
        // Null or empty input returns null, not an empty map.
        if (TextUtils.isEmpty(payResultStr)) {
            return null;
        }
        HashMap<String, String> result = new HashMap<String, String>(0);
        // split treats both separators as regular expressions; a piece missing its value gives one
        // part and is dropped, and a repeated key keeps its last value.
        for (String str : payResultStr.split(StringDecoder.decode(new byte[]{-31}, new byte[]{}))) {
            String[] keyValue = str.split(StringDecoder.decode(new byte[]{97}, new byte[]{}));
            if (keyValue.length == 2) {
                result.put(keyValue[0], keyValue[1]);
            }
        }
        return result;
    }
}
