/*
 * Converts byte arrays to and from uppercase hexadecimal text, two digits per byte with the high
 * nibble first, and encodes a string with a charset name obtained from StringDecoder.
 */
package cn.jiguang.verifysdk.crypto.rsa;

import app.codec.StringDecoder;

import cn.jiguang.verifysdk.util.Logger;

public class HexUtils {

    public final static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            // The shift sign-extends negative bytes, so the mask keeps the index in 0..15: byte
            // 0xFF is -1, -1 >> 4 is still -1, and -1 & 0x0F gives 15, 'F'.
            builder.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0F]);
            builder.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return builder.toString();
    }

    public static byte[] fromHexString(String s) {
        if (s == null) {
            return null;
        }

        char[] sc = s.toCharArray();
        // Odd-length input drops its last character, since sc.length / 2 rounds down: "ABC" yields
        // one byte.
        byte[] ba = new byte[sc.length / 2];

        for (int i = 0; i < ba.length; i++) {
            int n = Character.digit(sc[2 * i], 16) << 4
                    | Character.digit(sc[2 * i + 1], 16);
            // Maps 128..255 onto signed bytes, e.g. "FF" gives 255, stored as -1.
            ba[i] = (byte) (n > 0x7F ? n - 0x100 : n);
        }
        return ba;
    }

    public static byte[] toBytes(String str) {
        String charset = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
        // Stays empty when encoding fails, including for a null str, whose NullPointerException is
        // caught below, so callers get a zero-length array instead of an exception.
        byte[] bytes = new byte[0];
        try {
            bytes = str.getBytes(charset);
        } catch (Throwable throwable) {
            Logger.error(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ) + throwable.getMessage()
            );
        }
        return bytes;
    }

}
