/*
 * Base for reports that are built as JSON, completed with common fields and handed to the
 * reporting library. submit is the entry point: it asks the subclass whether to report, and if so
 * send takes the body from buildReport, which calls toJson and adds the timestamp. send then
 * passes the body with getName to fillBaseReport, records a test copy and sends it. Subclasses
 * supply the name, the gate and the body, and may override send or buildReport.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public abstract class BaseReport {

    public long timestamp;

    public BaseReport(long timestamp) {
        this.timestamp = timestamp;
    }

    public void submit(Context context) {
        if (shouldReport(context)) {
            send(context);
        } else {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + getName());
        }
    }

    public abstract String getName();

    public abstract boolean shouldReport(Context context);

    public abstract JSONObject toJson();

    /**
     * Any Throwable raised while building, recording or sending is caught and only logged, so a
     * failed report never reaches the caller of submit.
     */
    public void send(Context context) {
        try {
            String name = getName();
            JSONObject report = JCoreInterface.fillBaseReport(buildReport(), name);
            TestReporter.record(10001, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    name, report);
            JCoreInterface.report(context, report, true);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + report.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + hashCode());
        } catch (Throwable t) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + t);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JSONObject buildReport() {
        JSONObject report = toJson();
        // A null body from toJson is passed on unchanged. If the put fails, the body goes out
        // without the timestamp.
        if (report != null) {
            try {
                report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
            } catch (JSONException ignored) {
            }
        }
        return report;
    }
}
