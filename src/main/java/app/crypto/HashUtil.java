/*
 * Hashes bytes with a MessageDigest algorithm named by a decoded string and renders the digest as
 * hex text.
 */
package app.crypto;

import java.security.MessageDigest;

import app.codec.StringDecoder;

public class HashUtil {

    public static String toHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            int value = hash[i];
            // Adding 256 maps a negative byte into 0..255, so -1 becomes 255 and prints as "ff".
            if (value < 0) {
                value += 256;
            }
            // Values under 16 print as one digit, such as 10 as "a", so a decoded prefix goes in
            // first.
            if (value < 16) {
                hexString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            hexString.append(Integer.toHexString(value));
        }
        return hexString.toString();
    }

    public static String hashHex(byte[] data) {
        try {
            MessageDigest m = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            m.update(data);

            return toHex(m.digest());

        } catch (Exception e) {
            return null;
        }
    }

}
