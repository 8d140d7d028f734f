/*
 * Holds the text fields of one report event and writes them into a flat JSONObject under keys that
 * StringDecoder.decode produces. Callers fill the public fields through the setters and then call
 * toJson, which builds a new object from the current field values each time. buildContent and
 * buildContentWith return null here, so toJson is the only serialized form this class gives.
 * Because org.json drops a key whose value is null, only fields that have been set, plus the two
 * constant entries, appear in the output.
 */
package com.cmic.gen.sdk.report;

import com.cmic.gen.sdk.model.BaseModel;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class ReportData extends BaseModel {
    public String appId = null;
    public String appName = null;
    public String deviceId = null;
    public String model = null;
    public String osVersion = null;
    public String networkType = null;
    public String sdkVersion = null;
    public String timestamp = null;
    public String requestId = null;
    /**
     * Unlike the other fields, this one starts as the empty string and not null, so the eventType
     * key is present in toJson output even when it was never set.
     */
    public String eventType = "";
    public String costTime = null;
    public String errorCode = null;
    public String errorMessage = null;
    public String pageTitle = null;
    public String pageCount = null;
    public String cellId = null;
    public String serviceType = null;
    public String carrier = null;
    public String token = null;
    public String resultCode = null;
    public String resultMessage = null;
    /**
     * These have no initializer, so they start as null like the other instance fields and are left
     * out of the JSON until set.
     */
    public String extra1, extra2, extra3;
    public JSONArray records;
    public String extraInfo;

    /**
     * Copy-on-write list: each add copies the backing array, so an iteration that is already
     * running sees a fixed snapshot. It is created per instance and is not written into toJson.
     */
    public CopyOnWriteArrayList<Throwable> errors = new CopyOnWriteArrayList();

    public ReportData() {
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * ExtendedReportData overrides this setter, so on that subclass the records field is never
     * assigned through it.
     */
    public void setRecords(JSONArray records) {
        this.records = records;
    }

    @Override
    public String buildContent() {
        // Returns null; callers that need a payload use toJson.
        return null;
    }

    @Override
    public String buildContentWith(String value) {
        // Ignores value and returns null, the same as buildContent.
        return null;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Stores its argument in resultCode, not in appName; only setAppNameText writes the appName
     * field.
     */
    public void setAppName(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setEventType(String eventType) {
        // Passing null here replaces the empty-string default, and the key then drops out of
        // toJson.
        this.eventType = eventType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setAppNameText(String appName) {
        // The only setter that writes appName; setAppName writes resultCode instead.
        this.appName = appName;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    @Override
    public JSONObject toJson() {
        // A new object is built on each call, so later setter calls show up in the next call's
        // result.
        JSONObject json = new JSONObject();

        try {
            // Each put uses a decoded key; put throws JSONException when the key is null, which
            // stops every later put.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appName);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.deviceId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.model);
            // fixedValue comes from no field, so this entry is the same for every instance.
            String fixedValue = StringDecoder.decode(new byte[]{}, new byte[]{});
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fixedValue);
            // Both key and value come from decode, so this pair does not depend on any field
            // either.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.osVersion);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.networkType);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sdkVersion);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.requestId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.eventType);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.costTime);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.errorCode);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.errorMessage);
            // A null records value removes the key, so the entry appears only after setRecords in
            // this class has stored a non-null array.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.records);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.pageTitle);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.pageCount);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.cellId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.serviceType);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.carrier);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.token);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.resultCode);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.resultMessage);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extra1);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extra2);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extra3);
            // The extra-info key is written only for non-empty text; put would keep an empty
            // string, because it drops only null.
            if (extraInfo != null && !extraInfo.isEmpty()) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraInfo);
            }
        } catch (JSONException e) {
            // The stack trace is printed and the object built up to the failed put is returned, so
            // later keys are missing.
            e.printStackTrace();
        }

        return json;
    }
}
