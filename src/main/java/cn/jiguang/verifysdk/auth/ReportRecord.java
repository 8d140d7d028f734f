/*
 * Holds the outcome of one step: a type, a numeric code and several optional text fields. Setter
 * methods fill or overwrite these fields, and several return a success check. The record is then
 * rendered as summary text, toString output or a JSON object. ReportTask keeps these records in a
 * list and serialises each one together with its position.
 */
package cn.jiguang.verifysdk.auth;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class ReportRecord {

    public String type;

    /**
     * Starts at -1 until a setter assigns a code, so an untouched record matches neither success
     * (0) nor any retryable code.
     */
    public int code = -1;

    public String tag;

    public String detail;

    public long durationMs;

    public String scene;

    public String source;

    public String extra;

    public String content;

    public String message;

    public String reason;

    public ReportRecord(String type) {
        this.type = type;
    }

    /**
     * An empty or null type is never retryable. Otherwise the type is compared with three decoded
     * names, each with its own retryable codes, and 2006 counts for all three. For example, a type
     * matching the second name with code 1 returns true, and with code 0 returns false. Any other
     * type returns false.
     */
    public boolean isRetryable() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        if (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return code == 103119 || code == 103101 || code == 2006;
        }
        if (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return code == 1 || code == 2006;
        }
        if (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return code == -20005 || code == 2006;
        }

        return false;
    }

    /**
     * Replaces type with a fixed decoded value and leaves scene, message, reason and source as
     * they were. It returns true only if code is 0, content equals a decoded constant and extra is
     * non-empty.
     */
    public boolean setPresetAndCheck(int code, String extra, String detail, String content) {
        type = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.code = code;
        this.detail = detail;
        this.content = content;
        this.extra = extra;
        return code == 0 && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(content) && !TextUtils.isEmpty(extra);
    }

    /**
     * The content comes before the detail here, which is the reverse of setPresetAndCheck. The
     * five-argument overload below differs only in leaving message untouched.
     */
    public void setPresetResult(int code, String extra, String content, String detail, String message, String reason) {
        type = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.code = code;
        this.extra = extra;
        this.content = content;
        this.detail = detail;
        this.message = message;
        this.reason = reason;
    }

    public void setPresetResult(int code, String extra, String content, String detail, String reason) {
        type = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.code = code;
        this.extra = extra;
        this.content = content;
        this.detail = detail;
        this.reason = reason;
    }

    /**
     * True only for code 103000. toJson also treats this code specially and leaves out one message
     * entry for the matching type.
     */
    public boolean setPresetStatus(int code, String detail, String scene) {
        type = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.code = code;
        this.detail = detail;
        this.scene = scene;
        return code == 103000;
    }

    /**
     * This copies type into content as well, so content no longer keeps its earlier value.
     */
    public void setResult(String type, int code, String detail, String reason) {
        this.type = type;
        this.content = type;
        this.code = code;
        this.detail = detail;
        this.reason = reason;
    }

    /**
     * Overwrites only the five given fields. Content, reason, scene and source keep whatever
     * earlier setters stored.
     */
    public void setResult(String type, int code, String detail, String extra, String message) {
        this.type = type;
        this.code = code;
        this.detail = detail;
        this.extra = extra;
        this.message = message;
    }

    public void setResult(String type, int code, String detail, String extra, String scene, String message) {
        this.type = type;
        this.code = code;
        this.detail = detail;
        this.extra = extra;
        this.scene = scene;
        this.message = message;
    }

    /**
     * When content is null or empty it falls back to type, and the check runs on that result. So
     * with empty content, success needs code 0, non-empty extra and a type equal to the decoded
     * constant.
     */
    public boolean setResultAndCheck(String type, int code, String detail, String extra, String scene, String content, String source) {
        this.type = type;
        this.code = code;
        this.detail = detail;
        this.extra = extra;
        this.scene = scene;
        this.content = content;
        this.source = source;
        if (TextUtils.isEmpty(content)) {
            this.content = type;
        }
        return code == 0 && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(content) && !TextUtils.isEmpty(extra);
    }

    /**
     * The same assignments as the matching setResult overload. Content and reason are kept.
     */
    public void updateResult(String type, int code, String detail, String extra, String message) {
        this.type = type;
        this.code = code;
        this.detail = detail;
        this.extra = extra;
        this.message = message;
    }

    public void updateResult(String type, int code, String detail, String extra, String scene, String message) {
        this.type = type;
        this.code = code;
        this.detail = detail;
        this.extra = extra;
        this.scene = scene;
        this.message = message;
    }

    public void updateDetails(String name, int code, String detail, String extra, String message) {
        // the current type is kept; the first argument is not used
        this.type = type;
        this.code = code;
        this.detail = detail;
        this.extra = extra;
        this.message = message;
    }

    /**
     * Joins type, code and detail between decoded separators, with null fields written as "null".
     * ReportTask.buildSummary concatenates this text for every record.
     */
    public String toSummary() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + type
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + code
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + detail
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * index is the record's position in the owning task's list. On Android's org.json, putting a
     * null value removes the key, so a null tag, detail or content leaves no key.
     */
    public JSONObject toJson(int index) {
        JSONObject object = new JSONObject();

        try {
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), index);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), detail);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
            // Reason, and message unless the code is 103000, are added only for one decoded type.
            // Any non-empty message is also put below, on the key decoded at that point.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reason);
                if (103000 != code) {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
                }
            }

            if (!TextUtils.isEmpty(message)) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
            }
        } catch (JSONException e) {
            // A JSONException is printed and the partly filled object is still returned.
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public String toString() {
        // Lists every field, including durationMs, which no method of this class sets.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + type + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + detail + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + content + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + reason + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + scene + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + source + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + durationMs + '}';
    }
}
