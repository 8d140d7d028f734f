/*
 * Wraps a BaseRequest for encrypted sending. When enabled is true, toJson AES-encrypts the wrapped
 * request's toString text with the stored key and IV and emits it together with the Base64 IV, an
 * encrypted key and a device id. baseParams must be set before getKey is called. key, iv and
 * baseParams must also be set before toJson runs with enabled true.
 */
package com.cmic.gen.sdk.model;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import com.cmic.gen.sdk.util.AesCipher;

public class EncryptedPayload extends BaseModel {
    public String deviceId;
    public byte[] key;
    public byte[] iv;
    public BaseRequest baseParams;
    public String encryptedKey;
    public boolean enabled = false;

    @Override
    public String getKey() {
        // Delegates to the wrapped request, so this throws NullPointerException if baseParams has
        // not been set.
        return baseParams.getKey();
    }

    public void setBaseParams(BaseRequest baseParams) {
        this.baseParams = baseParams;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public BaseRequest getBaseParams() {
        return this.baseParams;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }


    @Override
    public String buildSignSource(String key) {
        return null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Left empty unless encryption is enabled
        if (enabled) {
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encryptedKey);
                // Flag 0 is Base64.DEFAULT, which ends its output with a newline. For example, a
                // 16-byte IV becomes 24 characters plus that newline.
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.encodeToString(iv, 0));
                // It is the toString form that gets encrypted, not toJson. For a FullRequest that
                // is the delimited field string.
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AesCipher.encrypt(key, baseParams.toString(), iv));
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
