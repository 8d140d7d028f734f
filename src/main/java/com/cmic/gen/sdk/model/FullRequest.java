/*
 * Completes a request by adding extraInfo and extraData to the BaseRequest fields. It gives three
 * views of the same data: a signing source built by plain concatenation, a JSON object, and a
 * delimited string that EncryptedPayload encrypts. The JSON and string forms list all 26 fields in
 * the same order. The signing source leaves out appId, iv, extra and province, and it inserts the
 * caller's key.
 */
package com.cmic.gen.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class FullRequest extends BaseRequest {
    public String extraInfo = "";
    public String extraData = "";

    @Override
    public void setAppVersion(String value) {
        // Overrides the base setter so that a null app version becomes "" here.
        this.appVersion = this.nullToEmpty(value);
    }

    public void setExtraInfo(String value) {
        this.extraInfo = this.nullToEmpty(value);
    }

    public void setExtraData(String value) {
        this.extraData = this.nullToEmpty(value);
    }

    // The given key is placed between operator and platform
    @Override
    public String buildSignSource(String key) {
        // Fields join with no separator, so boundaries vanish: appKey "ab" with token "c" gives
        // the same text as appKey "a" with token "bc". The current signature field is itself part
        // of the source, so the result depends on whether it is set yet. A null sdkVersion or
        // packageName adds "null".
        return this.appKey + this.token + this.timestamp + this.signature + this.nonce + this.encodedDevice + this.encodedImei + this.encodedImsi + this.sessionKey + this.mobile + this.operator + key + this.platform + this.city + this.country + this.userAgent + this.clientType + this.deviceModel + this.appVersion + this.extraInfo + this.extraData + this.sdkVersion + this.packageName;
    }

    @Override
    public JSONObject toJson() {
        // Each field goes under a key from StringDecoder, in the same order as toString. A null
        // sdkVersion or packageName removes that entry instead of storing null. On JSONException
        // the trace is printed and the partly filled object is returned.
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appKey);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.token);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.signature);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.nonce);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.encodedDevice);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.encodedImei);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.encodedImsi);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sessionKey);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.iv);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extra);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.mobile);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.operator);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.platform);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.province);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.city);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.country);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userAgent);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.clientType);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.deviceModel);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appVersion);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extraInfo);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extraData);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sdkVersion);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.packageName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Joins all 26 fields in the toJson order, with a StringDecoder result between each
        // neighbouring pair, 25 in all. This text is the plaintext EncryptedPayload.toJson
        // encrypts, so reordering it changes the encrypted data. A null field adds "null".
        return this.appId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .token + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .signature + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.nonce + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .encodedDevice + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .encodedImei + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .encodedImsi + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .sessionKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.iv + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .extra + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.mobile + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .operator + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .platform + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.province + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.city + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .country + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .userAgent + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .clientType + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .deviceModel + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .appVersion + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .extraInfo + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .extraData + StringDecoder.decode(new byte[]{}, new byte[]{}) + this
                .sdkVersion + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.packageName;
    }
}
