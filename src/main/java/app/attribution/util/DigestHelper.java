/*
 * Hashes a string with MessageDigest, using a decoded algorithm name and the charset sa_r_ from
 * sbsmb__2. It turns the bytes into lowercase hex and pads the text toward 32 characters. The
 * singleton holds no state.
 */
package app.attribution.util;

import app.codec.StringDecoder;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 返回输入的十六进制摘要，长度不足32时在前面补齐
 */
public final class DigestHelper {
    public static final DigestHelper instance = new DigestHelper();

    public final String digestHex(String input) {
        String result = "";
        try {
            String algorithm = StringDecoder.decode(new byte[]{}, new byte[]{});
            MessageDigest md = MessageDigest.getInstance(algorithm);
            Charset charset = _she.ybsblasle.sbsmb__2.sa_r_;
            byte[] bytes = input.getBytes(charset);
            byte[] digest = md.digest(bytes);
            // The sign argument 1 reads the bytes as a positive magnitude, and toString(16) drops
            // leading zero digits: bytes {0x0a, 0xff} print as "aff", not "0aff". This is why the
            // padding loop follows.
            BigInteger bi = new BigInteger(1, digest);
            result = bi.toString(16);
            while (result.length() < 32) {
                result = _she.om.b_rma.esoehrb_2.pb(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return result;
    }
}
