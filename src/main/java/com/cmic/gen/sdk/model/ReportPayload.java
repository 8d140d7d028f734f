/*
 * Builds a report from two parts: an AppInfo with app identity fields, a token and a nonce, and a
 * JsonSection holding a prepared JSONObject. toJson copies the AppInfo values into one child
 * object and nests the section's JSON inside another, and both go into the top-level object.
 * getKey returns the AppInfo token. info must be set before getKey, and both header and info must
 * be set before toJson.
 */
package com.cmic.gen.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class ReportPayload extends BaseModel {
    public JsonSection header;
    public AppInfo info;

    @Override
    public String getKey() {
        // Reads the token through the static helper, so a null info throws NullPointerException
        // here.
        return AppInfo.extractToken(info);
    }

    public void setHeader(JsonSection header) {
        this.header = header;
    }

    public void setInfo(AppInfo info) {
        this.info = info;
    }

    @Override
    public String buildSignSource(String key) {
        return null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONObject infoJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        try {
            // info.getKey() supplies the token, so this child carries appId, appName, buildNo,
            // token and nonce, and any null value drops its entry. Only JSONException is caught,
            // so a null info or header throws out of toJson.
            infoJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getAppId());
            infoJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getAppName());
            infoJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getBuildNo());
            infoJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getKey());
            infoJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getNonce());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), infoJson);
            // The section's JSONObject is nested one level down inside bodyJson. If getJson
            // returns null, put removes the entry and bodyJson stays empty.
            bodyJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), header.getJson());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Holds app identity values for ReportPayload. Its own toJson returns null, and
     * ReportPayload.toJson reads these values through the getters instead.
     */
    public static class AppInfo extends BaseModel {
        public String appId;
        public String appName;
        public String buildNo;
        public String token;
        public String nonce;

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getNonce() {
            return this.nonce;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Reads the token field directly, so a null argument throws NullPointerException.
         */
        public static String extractToken(AppInfo appInfo) {
            return appInfo.token;
        }

        @Override
        public String getKey() {
            return this.token;
        }

        public String getAppId() {
            return this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppName() {
            return this.appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getBuildNo() {
            return this.buildNo;
        }

        public void setBuildNo(String buildNo) {
            this.buildNo = buildNo;
        }

        @Override
        public String buildSignSource(String key) {
            // Joins nonce, token, buildNo and appName with no separators and adds a StringDecoder
            // suffix. appId and the key argument are not used, and an unset field adds "null".
            return this.nonce + this.token + this.buildNo + this.appName + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public JSONObject toJson() {
            return null;
        }
    }

    /**
     * Plain holder for the JSONObject that ReportPayload nests in its output.
     */
    public static class JsonSection {
        public JSONObject json;

        public JSONObject getJson() {
            return json;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }
    }
}
