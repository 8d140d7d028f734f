/*
 * Pairs a key, value and channel fixed at construction with a secret and device token filled in
 * later, and serialises them through toJson. buildSignSource returns null, so this model supplies
 * no signing source.
 */
package com.cmic.gen.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class DeviceCredential extends BaseModel {
    public final String key;
    public final String value;
    public final String channel;
    /**
     * secret starts from a StringDecoder result, and deviceToken starts as null until its setter
     * runs.
     */
    public String secret = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String deviceToken;

    public DeviceCredential(String key, String value, String channel) {
        this.key = key;
        this.value = value;
        this.channel = channel;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String buildSignSource(String key) {
        return null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // The key field is not written, only value, channel, deviceToken and secret.
            // JSONObject.put with a null value removes the entry, so an unset deviceToken is
            // simply absent. On JSONException the trace is printed and the partly filled object is
            // returned.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceToken);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
