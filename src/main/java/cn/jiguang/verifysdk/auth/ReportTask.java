/*
 * Report for one session kind that collects ReportRecords in order, times itself and serialises
 * everything to JSON. Call markStart before markEnd so that elapsedMs is measured. pause records a
 * stop time that markEnd or resume later turns into durationMs. The static useElapsed flag is
 * shared by every task, so pausing one task changes how durations are filled in for all of them.
 * shouldReport checks the restored session's thresholds before sending.
 */
package cn.jiguang.verifysdk.auth;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import cn.jiguang.verifysdk.report.BaseReport;

public class ReportTask extends BaseReport {

    public int sequenceNo;

    public long startTime;

    public long stopTime;

    public long timeoutMs;

    public int elapsedMs;

    public int durationMs;

    public int mode;

    public LoginSession.SessionConfig kind;

    public String label;

    public String name;

    public List<ReportRecord> entries;

    public String text;

    /**
     * Static, so pause on any instance clears it for every task until some task calls resume.
     */
    public static boolean useElapsed = true;

    public ReportTask(LoginSession.SessionConfig kind, int mode, long time, long timeoutMs) {
        super(time);
        text = "";
        // A copy-on-write list lets buildSummary and toJson iterate while other code appends,
        // without a ConcurrentModificationException.
        entries = new CopyOnWriteArrayList<>();
        this.mode = mode;
        this.kind = kind;
        this.timeoutMs = timeoutMs;
    }

    // While paused, the configured timeout replaces the measured duration
    private void updateDuration() {
        // Measured at most once, and only after pause has set stopTime. For example, a pause at
        // 1000 ms and an update at 1600 ms give 600.
        if (stopTime > 0 && durationMs == 0) {
            durationMs = (int) Math.abs(SystemClock.elapsedRealtime() - stopTime);
        }

        if (!useElapsed) {
            // This overrides any measured value while the shared flag is off, truncating timeoutMs
            // to int.
            durationMs = (int) timeoutMs;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String getName() {
        String taskName = "";
        // Kinds without a case give an empty name. A null kind throws NullPointerException, since
        // switching on a null enum does.
        switch (kind) {
            case WITH_TEXT:
                taskName = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case WITH_MODE:
                taskName = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case PLAIN:
                taskName = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
        }

        return taskName;
    }

    /**
     * Only the most recent record decides, so earlier retryable failures are ignored.
     */
    public boolean isLastEntryRetryable() {
        if (entries.size() > 0) {
            ReportRecord lastRecord = entries.get(entries.size() - 1);
            if (lastRecord != null) {
                return lastRecord.isRetryable();
            }
        }
        return false;
    }

    public String buildSummary() {
        StringBuilder logBuilder = new StringBuilder();
        for (ReportRecord record : entries) {
            if (record != null) {
                logBuilder.append(record.toSummary());
            }
        }
        return logBuilder.toString();
    }

    @Override
    public boolean shouldReport(Context context) {

        // The default is to report. It turns false only when a session is restored, its thresholds
        // exist and this kind's switch is not 1.
        boolean shouldSample = true;

        if (VerifyManager.getInstance().restoreSession()) {
            SdkConfig.Thresholds thresholds = VerifyManager.getInstance().getSession().thresholds;
            if (thresholds != null) {
                switch (kind) {
                    case WITH_TEXT:
                        if (thresholds.withTextSwitch != 1) {
                            shouldSample = false;
                        }
                        break;
                    case WITH_MODE:
                        if (thresholds.withModeSwitch != 1) {
                            shouldSample = false;
                        }
                        break;
                    case PLAIN:
                        if (thresholds.plainSwitch != 1) {
                            shouldSample = false;
                        }
                        break;
                }
            }
        }

        return shouldSample;
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sequenceNo);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), elapsedMs);
            // Text is sent for two kinds and mode only for WITH_MODE. durationMs appears only once
            // it is positive.
            if (kind == LoginSession.SessionConfig.WITH_TEXT || kind == LoginSession.SessionConfig.WITH_MODE) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
            }

            if (durationMs > 0) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), durationMs);
            }

            if (!TextUtils.isEmpty(label)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
            }

            if (kind == LoginSession.SessionConfig.WITH_MODE) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mode);
            }

            JSONArray jsonArray = new JSONArray();
            ReportRecord entryRecord;
            for (int i = 0; i < entries.size(); i++) {
                entryRecord = entries.get(i);
                if (entryRecord != null) {
                    // The list position is passed even when earlier null entries were skipped, so
                    // indexes in the array can have gaps.
                    jsonArray.put(entryRecord.toJson(i));
                }
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonArray);

        } catch (JSONException e) {
        }

        // A JSONException is swallowed, so keys after the failing put may be missing.
        return jsonObject;
    }

    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void markEnd() {
        // Without markStart, startTime stays 0 and elapsedMs keeps its previous value.
        if (startTime > 0) {
            elapsedMs = (int) Math.abs(SystemClock.elapsedRealtime() - startTime);
        }
        updateDuration();
    }

    public void pause() {
        ReportTask.useElapsed = false;
        // The stop time is taken from the same monotonic clock that updateDuration later subtracts
        // from.
        stopTime = SystemClock.elapsedRealtime();
    }

    public void resume() {
        ReportTask.useElapsed = true;
        // The flag is set first so that updateDuration keeps the measured pause length instead of
        // replacing it with timeoutMs.
        updateDuration();
    }
}
