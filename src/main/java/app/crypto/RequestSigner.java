/*
 * Builds a signature text from a sorted parameter map and hashes it, and also makes random nonces.
 * signMap walks entries in key order and skips null or empty values and two keys named by decoded
 * strings. It appends each remaining pair with decoded separators, then adds a decoded label and
 * the WxSettings app id. Finally it hex-hashes the whole text with hashString and uppercases the
 * result.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

import app.codec.StringDecoder;
import app.sdk.core.pay.wechat.WxSettings;

public class RequestSigner {

    public static String signMap(SortedMap<String, String> params) {
        StringBuffer buffer = new StringBuffer();

        for (Map.Entry<String, String> item : params.entrySet()) {
            String key = item.getKey();
            Object value = item.getValue();
            if (value != null && !"".equals(value) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)) {
                buffer.append(key + StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + WxSettings.instance.getWxAppId());
        String param = buffer.toString();
        String sign = hashString(param).toUpperCase();

        return sign;
    }

    public static String generateNonce() {
        // replaceAll treats the decoded string as a regular expression; the UUID text left after
        // removal is uppercased.
        return UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "").toUpperCase();
    }

    public static String hashString(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            md.update(text.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // 0xFF & turns a signed byte into 0..255, so -16 becomes 240 and prints "f0";
                // one-digit results get a decoded prefix.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(Integer.toHexString(0xFF & digest[i]));
                else
                    buffer.append(Integer.toHexString(0xFF & digest[i]));
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm yields an empty string, which signMap returns unchanged after
            // uppercasing.
            return "";
        }
    }

}
