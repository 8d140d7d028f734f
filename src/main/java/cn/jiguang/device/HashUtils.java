/*
 * Static helpers for hex encoding, message digests, blank checks, regex tests and string-to-byte
 * conversion, taking algorithm names, charsets, patterns and hex digits from StringDecoder. The
 * three digest methods differ in how text becomes bytes and in what they return on failure.
 * digestChars keeps only the low byte of each char and returns an empty string. digestHex encodes
 * with a decoded charset and also returns an empty string. digestToHex uses the platform default
 * charset and returns null. Apart from the two static fields built at class load, no method keeps
 * state.
 */
package cn.jiguang.device;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

import app.codec.StringDecoder;
import cn.jiguang.log3.Logger;

public class HashUtils {
    /**
     * Compiled once when the class loads and shared by all callers; removeWhitespace compiles its
     * own pattern instead of using this one.
     */
    public static Pattern pattern = Pattern.compile(
        StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Locale.ENGLISH keeps month and day names the same whatever the device locale is.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(
        StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ENGLISH);

    /**
     * Null input gives an empty string; otherwise each byte becomes two characters through
     * appendHexByte, so 16 bytes yield 32 characters.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuffer hex = new StringBuffer(data.length * 2);
        for (byte b : data) {
            appendHexByte(hex, b);
        }
        return hex.toString();
    }

    /**
     * Each nibble indexes the decoded digit string. For b = (byte) 0xAB (-85), b >> 4 sign-extends
     * to -6 and & 0x0F turns it into 10, while b & 0x0F gives 11; the mask keeps a negative byte
     * from producing a negative index.
     */
    public static void appendHexByte(StringBuffer hex, byte b) {
        hex.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(b >> 4 & 0x0F));
        hex.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(b & 0x0F));
    }

    public static boolean isBlank(String str) {
        if (str == null) return true;
        if (str.length() == 0) return true;
        // trim drops leading and trailing characters up to U+0020, so a string of only spaces or
        // tabs counts as blank.
        return str.trim().length() == 0;
    }

    public static String removeWhitespace(String str) {
        if (isBlank(str)) return "";
        // Blank input returns before any pattern is compiled; every match of the pattern is
        // replaced with nothing.
        Pattern pattern = Pattern.compile(
            StringDecoder.decode(new byte[]{}, new byte[]{}));
        return pattern.matcher(str).replaceAll("");
    }

    public static String digestChars(String data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(
                StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Each char is cast to a byte, keeping only its low 8 bits, so characters above U+00FF
            // lose their high byte before digesting.
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }

            byte[] digest = messageDigest.digest(bytes);
            StringBuffer digestHex = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int byteValue = digest[i] & 0xff;
                // Integer.toHexString gives one digit for values under 16, so those get the
                // decoded prefix first; 0x0a would otherwise appear as a lone "a".
                if (byteValue < 16) {
                    digestHex.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                digestHex.append(Integer.toHexString(byteValue));
            }
            return digestHex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String digestHex(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(
                StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Unlike digestChars, the text is encoded through a named charset rather than by
            // casting each char.
            byte[] digest = messageDigest.digest(content.getBytes(
                StringDecoder.decode(new byte[]{}, new byte[]{})));
            StringBuffer digestHex = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int byteValue = digest[i] & 0xff;
                if (byteValue < 16) {
                    digestHex.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                digestHex.append(Integer.toHexString(byteValue));
            }
            return digestHex.toString();
        } catch (Throwable th) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return "";
    }

    public static boolean matchesFormat(String content) {
        if (TextUtils.isEmpty(content)) return false;
        boolean matches = true;
        try {
            matches = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .matcher(content).matches();
        } catch (Throwable th) {
        }
        // If compiling or matching throws, matches keeps its initial true value; matchesPattern
        // follows the same rule.
        return matches;
    }

    public static boolean matchesPattern(String content) {
        if (TextUtils.isEmpty(content)) return false;
        boolean matches = true;
        try {
            matches = Pattern.compile(
                StringDecoder.decode(new byte[]{}, new byte[]{}))
                .matcher(content).matches();
        } catch (Throwable th) {
        }
        return matches;
    }

    public static byte[] toBytes(String content) {
        if (TextUtils.isEmpty(content)) {
            return new byte[0];
        }

        try {
            return content.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            Logger.errorQuiet(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            // If the decoded charset cannot be used, the message is logged and the platform
            // default charset is used instead.
            return content.getBytes();
        }
    }

    public static String digestToHex(String content) {
        // Null or empty content gives null rather than a digest of zero bytes.
        if (content == null || "".equals(content)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            // getBytes without arguments uses the platform default charset; the digest is then
            // turned into text by toHex.
            digest.update(content.getBytes());
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
