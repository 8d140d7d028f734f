/*
 * Sends one phone-verification POST that carries the phone number protected with a fresh random
 * key. The class initialiser parses a shared RSA public key, and the constructor prepares an
 * HttpRequest2 with a token and a header. requestVerify generates a 16-character key, RSA-encrypts
 * it, builds the body with ActionStore.encrypt and posts it through HttpRequester. It then reads
 * the code and content from a JSON reply, decrypting the content with the same key when asked.
 * Every outcome, failures included, comes back as a Pair of code and text.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;
import android.util.Pair;

import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.verifysdk.auth.VerifyManager;
import cn.jiguang.verifysdk.test.TestReporter;

public class VerifyClient {
    /**
     * Stays null if parsing fails in the initialiser below, because errors there are swallowed;
     * cipher init in encryptWithKey then throws, and requestVerify returns code -1.
     */
    public static RSAPublicKey publicKey;
    static {
        try {
            publicKey = RsaUtil.parsePublicKey(RsaUtil.decodeKeyData());
        } catch (Throwable ignored) {
        }
    }

    public static String generateRandomString(int length) {
        String characters = StringDecoder.decode(new byte[] {}, new byte[] {}); // 字符集
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(characters.length());
            char randomChar = characters.charAt(randomIndex);
            sb.append(randomChar);
        }
        return sb.toString();
    }

    public HttpRequest2 connection;

    public VerifyClient(String url) {
        connection = new HttpRequest2(url);
        // requestVerify replaces this 15-second timeout with 30 seconds, so the shorter value
        // applies only to requests sent on this connection by other code.
        connection.setConnectTimeout(15000);  //15s
        connection.setToken(StringDecoder.decode(new byte[] {}, new byte[] {})); //app token
        connection.putHeader(StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    public Pair<Integer, String> requestVerify(final String appkey, String phone,
            boolean encrypt, final VerifyManager.Listener2 listener) {
        try {
            TestReporter.report(5002, StringDecoder.decode(new byte[] {}, new byte[] {}), appkey);
            Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + appkey
                            + StringDecoder.decode(new byte[] {}, new byte[] {}) + phone);
            // This per-request secret is RSA-encrypted for the header and then reused unchanged to
            // decrypt the reply, so both steps must see the same value.
            String uuid = generateRandomString(16);
            String aesKey = RsaUtil.encryptWithKey(uuid, publicKey);
            // The first argument is the current time in base 32 followed by the appkey; for
            // example, 1000 ms gives v8, because 31 × 32 + 8 = 1000.
            String mobileEnc = ActionStore.encrypt(Long.toString(System.currentTimeMillis(), 32)
                    + appkey, phone, uuid);
            String payload = phone + StringDecoder.decode(new byte[] {}, new byte[] {})
                    + aesKey;
            connection.putHeader(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {})
                            + Base64.encodeToString(payload.getBytes(),
                                    Base64.NO_WRAP));
            connection.putHeader(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    String.valueOf(mobileEnc.getBytes().length));
            connection
                    .setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            ResultBean resp = HttpRequester.executePost(connection, mobileEnc,
                    new HttpRequester.RequestCallback2() {

                        @Override
                        public void onRequestStart() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onRequestEnd() {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    });
            int respCode = resp.getCode();
            String respContent = resp.getMessage();
            Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + respCode
                            + StringDecoder.decode(new byte[] {}, new byte[] {})
                            + respContent);
            String simpleResp = null;
            try {
                JSONObject jObj = new JSONObject(respContent);
                // getInt throws when the field is missing or not a number, so a JSON reply without
                // it is handled like non-JSON and the HTTP code and raw body are returned.
                respCode = jObj.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                respContent = jObj
                        .optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } catch (Throwable e) {
                // not a JSON response: return it unchanged
                return new Pair<Integer, String>(respCode, respContent);
            }

            // decrypt resp when requested; fall back to the plain content
            if (encrypt) {
                // Decryption reuses the request's phone and uuid; a null result, or encrypt being
                // false, leaves simpleResp null and the undecrypted content is returned.
                simpleResp = ActionStore.decrypt(respContent, phone, uuid);
            }
            if (simpleResp != null) {
                return new Pair<Integer, String>(respCode, simpleResp);
            } else {
                return new Pair<Integer, String>(respCode, respContent);
            }
        } catch (Exception exception) {
            // Covers the key, encryption and transport steps: any exception becomes code -1 with
            // the exception's text, so callers check the code instead of catching.
            return new Pair<Integer, String>(-1, exception.toString());
        }
    }
}
