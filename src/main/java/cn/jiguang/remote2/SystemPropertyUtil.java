/*
 * Compares a JVM system property with a fixed value, ignoring case. Both checks return false when
 * the property is missing or empty, so neither is the plain negation of the other.
 */
package cn.jiguang.remote2;

import android.text.TextUtils;

import app.codec.StringDecoder;

public class SystemPropertyUtil {

    /**
     * 系统属性非空且与给定值相同（忽略大小写）
     */
    public static boolean isPropertyEqual() {
        String property = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The emptiness check comes first, so a null property never reaches equalsIgnoreCase.
        boolean matches = !TextUtils.isEmpty(property) && property.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return matches;
    }

    /**
     * 系统属性非空且与给定值不同（忽略大小写）
     */
    public static boolean isPropertyNotEqual() {
        String property = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return !TextUtils.isEmpty(property) && !property.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

}
