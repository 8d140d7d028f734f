/*
 * Static helpers for the SDK that keep no state of their own. One group sets or appends a value to
 * a string kept in an SdkStore. Another checks whether a timestamp kept through PrefsHelper lies
 * within a configured number of hours of now. The rest produce random bytes, UUID strings and
 * uppercase hexadecimal text.
 */
package com.cmic.gen.sdk.util;

import android.text.TextUtils;

import com.cmic.gen.sdk.SdkStore;

import com.cmic.gen.sdk.config.SdkConfig;

import java.security.SecureRandom;
import java.util.UUID;

import app.codec.StringDecoder;

public class SdkUtils {
    /**
     * If the stored string is empty or missing, value replaces it; otherwise it is appended after
     * a separator, e.g. existing "a" and value "b" give "a", the separator, then "b".
     */
    public static void persistValue(SdkStore sdkStore, String value) {
        if (TextUtils.isEmpty(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
            sdkStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } else {
            sdkStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        }
    }

    public static boolean isCacheValid(SdkConfig sdkConfig) {
        // Adds getMaxConnections() hours to the stored millisecond time, which defaults to 0L, and
        // compares the sum with now. Stored time T and a value of 2 stay valid until T + 7,200,000
        // ms.
        return PrefsHelper.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L) + sdkConfig.getMaxConnections() * 60 * 60 * 1000 >= System.currentTimeMillis();
    }

    public static byte[] generateRandomBytes() {
        // 16 bytes, 128 bits, filled by SecureRandom.
        byte[] randomBytes = new byte[16];
        new SecureRandom().nextBytes(randomBytes);
        return randomBytes;
    }

    public static String generateCompactUuid() {
        // replaceAll treats the decoded pattern as a regular expression, while
        // generateCompactUuidFromUuid uses a literal replace.
        return UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHexString(byte[] dataBytes) {
        // An empty array also yields an empty string, since the output array has length zero.
        if (dataBytes == null) {
            return "";
        } else {
            char strs[] = new char[dataBytes.length * 2];//二个十六进制字符，每个字节
            int k = 0;
            for (byte b : dataBytes) { // 取字节中高 4 位的数字转换, // >>> 为逻辑右移，将符号位一起右移,此处未发现两种符号有何不同
                // For byte -85 (0xAB), the masked shift gives index 10 ('A') and the low mask
                // gives index 11 ('B'), so each byte becomes two uppercase characters.
                strs[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                strs[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(strs);
        }

    }

    /**
     * Same set-or-append logic as persistValue, under this method's own keys.
     */
    public static void storeValue(SdkStore sdkStore, String value) {
        if (TextUtils.isEmpty(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
            sdkStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } else {
            sdkStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        }
    }

    /**
     * Same set-or-append logic again, under this method's keys.
     */
    public static void recordValue(SdkStore sdkStore, String value) {
        if (TextUtils.isEmpty(sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
            sdkStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } else {
            sdkStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        }
    }

    /**
     * 十六进制字符串，共36位
     */
    public static String generateUuid() {
        // Lowercase hexadecimal in 8-4-4-4-12 groups separated by hyphens.
        return UUID.randomUUID().toString();
    }

    public static String generateCompactUuidFromUuid() {
        return SdkUtils.generateUuid().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }
}
