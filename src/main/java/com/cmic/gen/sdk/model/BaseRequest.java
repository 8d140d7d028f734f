/*
 * Holds the shared string fields of an outgoing request and normalises most of them as they are
 * set. Most setters turn null into an empty string through nullToEmpty, and the three encoded
 * setters also URL-encode their input, so subclasses can concatenate or serialise the fields
 * without null checks. Subclasses supply the signing source and JSON form, and getKey exposes the
 * token.
 */
package com.cmic.gen.sdk.model;

import java.net.URLEncoder;

import app.codec.StringDecoder;

public abstract class BaseRequest extends BaseModel {
    /**
     * Most fields start as empty strings and three start from a StringDecoder result, so a request
     * that was never filled in still concatenates without null.
     */
    public String appId = "";
    public String appKey = "";
    public String token = "";
    public String timestamp = "";
    public String signature = "";
    public String nonce = "";
    public String encodedDevice = "";
    public String encodedImei = "";
    public String encodedImsi = "";
    public String sessionKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String iv = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String extra = "";
    public String mobile = "";
    public String operator = "";
    public String platform = "";
    public String province = "";
    public String city = "";
    public String country = "";
    public String userAgent = "";
    public String clientType = "";
    public String deviceModel = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String appVersion = "";
    public String sdkVersion = "";
    public String packageName = "";

    /**
     * Unlike most setters here, this stores the value as given, so a null is kept; FullRequest
     * overrides it to normalise null.
     */
    public void setAppVersion(String value) {
        this.appVersion = value;
    }

    public void setAppId(String value) {
        this.appId = this.nullToEmpty(value);
    }

    public void setAppKey(String value) {
        this.appKey = this.nullToEmpty(value);
    }

    public void setToken(String value) {
        this.token = this.nullToEmpty(value);
    }

    @Override
    public String getKey() {
        // Returns the token, so an EncryptedPayload wrapping this request reports the same key.
        return this.token;
    }

    public void setSignature(String value) {
        this.signature = this.nullToEmpty(value);
    }

    public void setNonce(String value) {
        this.nonce = this.nullToEmpty(value);
    }

    public void setEncodedDevice(String value) {
        // Null becomes "" before encoding, so encode never receives null. The one-argument
        // URLEncoder.encode uses the platform default charset, so "a b&c" is stored as "a+b%26c".
        this.encodedDevice = URLEncoder.encode(this.nullToEmpty(value));
    }

    public void setEncodedImei(String value) {
        this.encodedImei = URLEncoder.encode(this.nullToEmpty(value));
    }

    public void setEncodedImsi(String value) {
        this.encodedImsi = URLEncoder.encode(this.nullToEmpty(value));
    }

    public void setSessionKey(String value) {
        this.sessionKey = this.nullToEmpty(value);
    }

    public void setIv(String value) {
        this.iv = this.nullToEmpty(value);
    }

    public void setMobile(String value) {
        this.mobile = this.nullToEmpty(value);
    }

    public void setOperator(String value) {
        this.operator = this.nullToEmpty(value);
    }

    public void setProvince(String value) {
        this.province = this.nullToEmpty(value);
    }

    public void setCity(String value) {
        this.city = this.nullToEmpty(value);
    }

    public void setCountry(String value) {
        this.country = this.nullToEmpty(value);
    }
    public void setUserAgent(String value) {
        this.userAgent = this.nullToEmpty(value);
    }

    public void setClientType(String value) {
        this.clientType = this.nullToEmpty(value);
    }

    public void setSdkVersion(String value) {
        // Stored without normalising, like packageName below, so a null set here appears as the
        // text "null" when FullRequest concatenates its fields.
        this.sdkVersion = value;
    }

    /**
     * Returns the value unchanged unless it is null. It is final, so every subclass shares the
     * same normalisation.
     */
    public final String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public void setPackageName(String value) {
        this.packageName = value;
    }
}
