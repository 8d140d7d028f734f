/*
 * Turns strings into lowercase hex digests and checks strings against blank and pattern rules.
 * toHex renders each byte as hex and gives single-digit values a decoded prefix. digestHex hashes
 * the string's characters, each cut down to its low byte. digestEncodedHex hashes the string's
 * encoded bytes and formats them through toHex. Both digest methods return "" when anything fails.
 */
package cn.jiguang.verifysdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import app.codec.StringDecoder;

public class DigestUtils{

    public static String toHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bArr.length; i++) {
            // Masking with 255 maps a signed byte onto 0..255, so -1 becomes "ff". A byte such as
            // 10, whose hex is the single digit "a", gets the decoded prefix first.
            String hexString = Integer.toHexString(bArr[i] & 255);
            if (hexString.length() == 1) {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString();
    }

    public static boolean isBlank(String str) {
        // Null, empty, and whitespace-only strings all count as blank.
        return str == null || str.trim().length() == 0;
    }

    public static String digestHex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Each char is truncated to its low byte before hashing
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[charArray.length];
            for (int i = 0; i < charArray.length; i++) {
                // Characters above 0xFF lose their high byte, so 0x4E2D hashes as 0x2D, while
                // ASCII text is unchanged.
                bArr[i] = (byte) charArray[i];
            }
            byte[] digest = instance.digest(bArr);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int i2 = digest[i] & 255;
                // This is the same single-digit test as in toHex, written on the numeric value
                // instead of the string length.
                if (i2 < 16) {
                    stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                stringBuffer.append(Integer.toHexString(i2));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            // Any exception, including a null str or an unknown algorithm, yields "".
            return "";
        }
    }

    public static String digestEncodedHex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The charset name is decoded, and an unsupported charset prints a stack trace and
            // then returns "".
            instance.update(str.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (Throwable unused) {
        }
        return "";
    }

    public static boolean isMatch(String str) {
        // The pattern is compiled on every call, and matches() requires the whole string to fit
        // the pattern.
        return Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(str).matches();
    }
}
