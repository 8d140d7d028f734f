/*
 * Measures milliseconds between start and stop on the monotonic clock and reports the result with
 * a state code. The gate works like the flags report but checks maxRetries instead of
 * delaySeconds.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.os.SystemClock;

import cn.jiguang.verifysdk.auth.VerifyManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class TimedReport extends BaseReport {
    public long startTime;
    public int elapsed;
    public int state;

    public TimedReport(long timestamp) {
        super(timestamp);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean shouldReport(Context context) {
        return !(VerifyManager.getInstance().restoreSession()
                && VerifyManager.getInstance().getSession().thresholds != null
                && VerifyManager.getInstance().getSession().thresholds.maxRetries != 1);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), state);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{})
                    , elapsed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void start() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Without an earlier start, startTime stays 0 and elapsed keeps its previous value, 0 by
     * default. Each call recomputes from the same start. The int cast holds up to about 24.8 days
     * of milliseconds.
     */
    public void stop() {
        if (startTime > 0) {
            this.elapsed = (int) Math.abs(SystemClock.elapsedRealtime() - startTime);
        }
    }

}
