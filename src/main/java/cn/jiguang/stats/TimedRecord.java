/*
 * Common base for timed statistics records. The constructor picks the app key from config, and
 * markStart and markEnd stamp wall-clock times. buildBody takes the subclass fields from fillJson
 * and adds key, channel, network type, duration, result code and size, producing the body that
 * Report.toJson wraps.
 */
package cn.jiguang.stats;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.log2.Logger;
import cn.jiguang.report5.Report;
import cn.jiguang.util2.ConfigAccessor;

import app.codec.StringDecoder;

public abstract class TimedRecord extends Report {
    public String appKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String channel = StringDecoder.decode(new byte[]{}, new byte[]{});
    public long duration;
    public long endTime;
    public int netType;
    public int resultCode;
    public int size;
    public long startTime;

    /**
     * Both config reads run on every construction, and the alternate value is kept only when the
     * primary one is null or empty.
     */
    public TimedRecord(Context context, String type) {
        super(type);
        this.appKey = ConfigAccessor.getStringConfigAlt(context);
        // The primary config value wins when it is present
        String stringConfig = ConfigAccessor.getStringConfig(context);
        if (!TextUtils.isEmpty(stringConfig)) {
            this.appKey = stringConfig;
        }
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public abstract JSONObject fillJson() throws JSONException;

    public void setSize(int size) {
        this.size = size;
    }

    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        this.endTime = System.currentTimeMillis();
    }

    @Override
    public JSONObject buildBody() {
        try {
            // Duration is derived when the body is built, so markEnd must come first. For example,
            // start 1000 and end 1350 give 350; with no markStart, start stays 0 and the raw end
            // time is reported.
            this.duration = this.endTime - this.startTime;
            // Subclasses must return a fresh object here, because the shared fields below are
            // written straight into it.
            JSONObject fillJson = fillJson();
            fillJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appKey);
            fillJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.channel);
            fillJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.netType);
            fillJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.duration);
            fillJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.resultCode);
            fillJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.size);
            fillJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.size);
            return fillJson;
        } catch (JSONException e) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            return null;
        }
    }
}
