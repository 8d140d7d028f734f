/*
 * Holds the parsed reply of a verification request. parse reads the code, the request id and an
 * encrypted field from JSON, then decrypts that field with AesCipher using the caller's key. It
 * fills token and uid when the code is 0, or collects a string array into values when the code is
 * 30002. A failure is logged and leaves the fields not yet reached as they were; the getters then
 * expose the fields.
 */
package cn.jiguang.verifysdk.e.a.a.b.response;

import cn.jiguang.verifysdk.crypto.rsa.AesCipher;
import cn.jiguang.verifysdk.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class VerifyResponse {
    /**
     * Stays -1 until parse reads a code.
     */
    public int code = -1;
    public String requestId;
    public String token;
    public String uid;
    public String encryptedData;
    /**
     * Never cleared, so a second parse with code 30002 appends to the earlier entries.
     */
    public ArrayList<String> values = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void parse(String data, String key) {
        try {
            JSONObject response = new JSONObject(data);
            code = response.optInt(StringDecoder.decode(new byte[]{32, 30, 33, 14, 62, 15}, new byte[]{}));
            requestId = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            encryptedData = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Decryption runs before the code is checked. On failure it returns null, which the
            // branches for code 0 and 30002 cannot parse, so the catch logs and token, uid and
            // values stay unset.
            String decryptedData = AesCipher.decrypt(encryptedData, key);
            if (code == 0) {
                JSONObject data1 = new JSONObject(decryptedData);
                token = data1.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                uid = data1.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (code == 30002) {
                JSONObject data2 = new JSONObject(decryptedData);
                JSONArray array = data2.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // If the array is absent, optJSONArray gives null, the length call throws, and the
                // catch below logs the error.
                for (int i = 0; i < array.length(); i++) {
                    values.add(array.optString(i));
                }
            }
        } catch (Throwable e) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
