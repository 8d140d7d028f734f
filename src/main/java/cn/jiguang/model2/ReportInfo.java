/*
 * Holds one report record read from JSON. parse turns a string into a JSONObject and hands it to
 * fromJson, which copies each field under the static key constants and keeps the object's
 * serialized text in rawJson. toString renders the fields for logging. Both entry points return
 * null on empty input or a parse failure instead of throwing.
 */
package cn.jiguang.model2;

import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.log.Logger;
import cn.jiguang.util.HashUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo {

    /**
     * Each key is HashUtils.transform applied to a decoded string, computed once at class load, so
     * JSON read by fromJson must use these transformed names.
     */
    public static final String keyType = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyTitle = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keySequence = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyContent = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyExtra = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyMessage = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyMsgId = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyVersion = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyStatus = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyPriority = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyFlagA = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyFlagB = HashUtils.transform(StringDecoder.decode(new byte[]{}, new byte[]{}));

    public int type = 0;
    public String title = "";
    public int sequence;
    public String content = "";
    public int priority;
    public String message = "";
    public String extra = "";
    public String status = "";
    public String msgId = "";
    public int version;
    /**
     * fromJson never fills tag, so it stays empty unless a caller sets it.
     */
    public String tag = "";
    public String rawJson = "";
    public boolean flagA = false;
    public boolean flagB = false;

    /**
     * Sets only rawJson; every other field keeps its declared default.
     */
    public ReportInfo(String rawJson) {
        this.rawJson = rawJson;
    }

    public static ReportInfo parse(String jsonStr) {
        // Null and empty strings are both rejected, logged as a warning, and yield null.
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ReportInfo fromJson(JSONObject json) {
        if (null == json) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        // rawJson is rebuilt from the parsed object, so it may differ in key order or spacing from
        // the string given to parse.
        ReportInfo info = new ReportInfo(json.toString());

        // The opt getters do not throw on a missing key: an absent int becomes 0, an absent string
        // becomes "", and an absent boolean becomes false, so JSON with none of the keys parses
        // into all defaults.
        info.type = json.optInt(keyType);
        info.title = json.optString(keyTitle);
        info.msgId = json.optString(keyMsgId);
        info.extra = json.optString(keyExtra);
        info.sequence = json.optInt(keySequence, 0);
        info.content = json.optString(keyContent, "");
        info.priority = json.optInt(keyPriority);
        info.message = json.optString(keyMessage);
        info.status = json.optString(keyStatus);
        info.version = json.optInt(keyVersion);
        info.flagA = json.optBoolean(keyFlagA);
        info.flagB = json.optBoolean(keyFlagB);

        return info;
    }

    @Override
    public String toString() {
        // Puts a decoded label before each field and closes with a brace; the string fields and
        // the two flags are each followed by a single quote.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + type +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + title + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + sequence +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + content + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + priority +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + message + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + extra + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + status + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + msgId + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + version +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + flagA + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + flagB + '\'' +
                '}';
    }

}
