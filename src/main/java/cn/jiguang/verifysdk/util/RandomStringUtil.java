/*
 * Builds a string of the requested length by drawing each character independently and uniformly
 * from a decoded character set with SecureRandom; a length of zero or less skips the loop and
 * returns an empty string.
 */
package cn.jiguang.verifysdk.util;

import java.security.SecureRandom;

import app.codec.StringDecoder;

public class RandomStringUtil {

    public static String generateRandomString(int length) {
        String characters = StringDecoder.decode(new byte[] {}, new byte[] {}); //字符集
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(characters.length());
            char randomChar = characters.charAt(randomIndex);
            sb.append(randomChar);
        }
        return sb.toString();
    }

}
