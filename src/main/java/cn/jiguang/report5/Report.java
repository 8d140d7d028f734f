/*
 * Base for timestamped reports. The constructor fixes the type, a fresh UUID and the creation
 * time. Subclasses supply the body, and toJson wraps that body with these fields plus a run id
 * shared across the process.
 */
package cn.jiguang.report5;

import cn.jiguang.log2.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public abstract class Report {
    /**
     * Generated once when the class loads, so every report in the process shares it while each
     * instance has its own uuid.
     */
    public static String runId = UUID.randomUUID().toString();
    public String type;
    public String uuid;
    public long timestamp;

    public Report(String type) {
        this.type = type;
        this.uuid = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
    }

    public abstract JSONObject buildBody();

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Returns null when buildBody gives null or a put fails. The body field calls buildBody a
     * second time, so that second result is what gets stored.
     */
    public JSONObject toJson() {
        JSONObject body = buildBody();
        if (body != null) {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.type);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), runId);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.uuid);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildBody());
                return json;
            } catch (JSONException e) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
        return null;
    }
}
