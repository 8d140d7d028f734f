/*
 * Turns a string or byte array into a hex-encoded message digest, returning an empty string
 * instead of throwing on bad input or a failed lookup. digestString encodes the text with a
 * decoded charset name and hands the bytes to digestBytes, which picks the algorithm by a decoded
 * name and formats the result through SdkUtils.toHexString.
 */
package com.cmic.gen.sdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import app.codec.StringDecoder;

/**
 * 摘要计算工具
 *
 */
public class DigestUtil {

    /**
     * 计算给定字符串的摘要
     *
     * @param value 字符串
     * @return 十六进制摘要，失败时为空串
     */
    public static String digestString(String value) {
        // Null and zero-length input both end here, before any encoding is attempted.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String encodeString = StringDecoder.decode(new byte[]{}, new byte[]{});

        try {
            byte param[] = value.getBytes(encodeString);
            return digestBytes(param);
        } catch (UnsupportedEncodingException ignored) {
        }
        return "";
    }

    /**
     * 计算给定字节数组的摘要
     *
     * @param input 字节数组
     * @return 十六进制摘要，失败时为空串
     */
    public static String digestBytes(final byte[] input) {
        if (null == input) {
            return "";
        }
        MessageDigest digester;
        try {
            String algo = StringDecoder.decode(new byte[]{}, new byte[]{});
            digester = MessageDigest.getInstance(algo);
            digester.update(input);
        } catch (Exception e) {
            // An unknown algorithm name or any other failure gives an empty result rather than an
            // exception.
            return "";
        }
        return SdkUtils.toHexString(digester.digest());
    }

}
