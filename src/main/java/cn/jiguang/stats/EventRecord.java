/*
 * Adds name, count, label and an enabled flag to a timed record, and writes them as the subclass
 * part of the body that TimedRecord.buildBody then extends.
 */
package cn.jiguang.stats;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.report4.EventReporter;

import app.codec.StringDecoder;

public class EventRecord extends TimedRecord {
    public int count;
    public String label = "";
    public String name = "";
    /**
     * Captured once per instance: it is 1 when EventReporter.enabled is false and 0 when it is
     * true, and later changes to that flag leave existing records unchanged.
     */
    public int enabled = !EventReporter.enabled ? 1 : 0;

    public EventRecord(Context context, String type) {
        super(context, type);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public JSONObject fillJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.enabled);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.label);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.name);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.count);
        return json;
    }
}
