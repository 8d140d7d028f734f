package app.request.signing;

import android.content.Context;
import android.net.Uri;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an account request: HMAC-SHA256 over "id\nnonce\ntimestamp\n" + body, keyed with the account's secret.
 * The result is a query string (id, nonce, ts, sign) that the server checks with the same secret.
 */
public final class SignedParams {
    private static final String ALGORITHM = "HmacSHA256";

    private SignedParams() {
    }

    public static String buildSignedQuery(Context context, String id, String secret, String nonce, byte[] body) {
        return build(id, secret, nonce, body, System.currentTimeMillis() / 1000L, true);
    }

    /** The same signature over a text body; {@code encode} escapes the values for a URL. */
    public static String buildSignedUrl(Context context, String id, String secret, String nonce, String body, boolean encode) {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        return build(id, secret, nonce, bytes, System.currentTimeMillis() / 1000L, encode);
    }

    static String build(String id, String secret, String nonce, byte[] body, long timestamp, boolean encode) {
        if (id == null || id.isEmpty() || secret == null || secret.isEmpty() || nonce == null || nonce.isEmpty()) {
            return null;
        }
        String sign = sign(secret, id + "\n" + nonce + "\n" + timestamp + "\n", body == null ? new byte[0] : body);
        if (sign == null) {
            return null;
        }
        return "id=" + value(id, encode) + "&nonce=" + value(nonce, encode) + "&ts=" + timestamp + "&sign=" + sign;
    }

    static String sign(String secret, String head, byte[] body) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            mac.update(head.getBytes(StandardCharsets.UTF_8));
            byte[] digest = mac.doFinal(body);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String value(String value, boolean encode) {
        return encode ? Uri.encode(value) : value;
    }
}
