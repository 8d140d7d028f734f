/*
 * Carries a header made of seq, message id, timestamp, nonce, SDK version, signature and an extra
 * value, serialised by toJson as one flat object. getKey returns the signature. buildSignSource
 * uses only seq, sdkVersion and signature and ignores its key argument. Fields start as null,
 * unlike those in BaseRequest.
 */
package com.cmic.gen.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class SignedHeader extends BaseModel {
    public String seq;
    public String msgId;
    public String timestamp;
    public String nonce;
    public String sdkVersion;
    public String signature;
    public String extra;

    public void setSeq(String value) {
        this.seq = value;
    }

    public void setMsgId(String value) {
        this.msgId = value;
    }

    public void setTimestamp(String value) {
        this.timestamp = value;
    }

    public void setNonce(String value) {
        this.nonce = value;
    }

    public void setSdkVersion(String value) {
        this.sdkVersion = value;
    }

    public void setSignature(String value) {
        this.signature = value;
    }

    @Override
    public String getKey() {
        return this.signature;
    }

    public void setExtra(String value) {
        this.extra = value;
    }

    @Override
    public String buildSignSource(String key) {
        // Fields join with no separators, so seq "12" with sdkVersion "3" gives the same text as
        // seq "1" with sdkVersion "23". An unset field adds "null" before the StringDecoder
        // suffix.
        return this.seq + this.sdkVersion + this.signature + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public JSONObject toJson() {
        // Writes eight entries, and the seventh holds a constant "" rather than a field. Unset
        // fields are null, so put drops their entries. On JSONException the trace is printed and
        // the partly built object is returned.
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), seq);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), msgId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkVersion);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signature);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
