/*
 * Holds one item with three fields read from a JSONObject through opt methods. A missing string
 * field becomes an empty string and a missing value becomes null. toJson writes the fields back
 * under the same decoded keys.
 */
package cn.jiguang.json;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * 封装单个 (name, value, extra) 数据项。
 */
public class JsonPayload {

    public String name;
    public Object value;

    public String extra;

    public JsonPayload(JSONObject json) {
        this.name = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.value = json.opt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.extra = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Putting a null field removes that key, so a null value or extra is left out of the result. A
     * JSONException is swallowed and the fields put so far are returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.name);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.value);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extra);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.value + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.extra + '\'' + '}';
    }
}
