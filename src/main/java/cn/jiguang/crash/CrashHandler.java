/*
 * Catches uncaught exceptions process-wide, keeps a deduplicated JSON array of crash records in a
 * file under the app's files directory, and starts a background report task. register installs
 * this handler and keeps the previous default handler, which uncaughtException calls last. On a
 * crash, recordCrash loads the file through loadRecords, which merges the new throwable in via
 * addRecord, then deletes the file and writes the merged array back. The enabled flag gates
 * recording and reporting; enable and disable store it in preferences and the constructor reads it
 * back. readRecords and clearRecords are static so CrashReportTask can read and delete the same
 * file.
 */
package cn.jiguang.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.codec.StringDecoder;

import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.report6.SessionTimer;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.util2.FileUtils;
import cn.jiguang.util2.PackageUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Single shared instance created at class load. Its constructor reads the stored enabled flag,
     * so JConstants.getAppContext(null) is consulted at that moment.
     */
    public static CrashHandler INSTANCE = new CrashHandler();
    /**
     * Character budget for the record file: 1024*1024 = 1,048,576. addRecord compares it with the
     * old file's text length plus the new record's JSON length, not with a byte count.
     */
    public static int MAX_RECORDS_SIZE = 1024 * 1024;
    /**
     * Handler that was the process default before register ran. uncaughtException forwards to it
     * after recording, so the usual crash handling still takes place.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = null;
    /**
     * Monitor for the timed wait in waitMillis.
     */
    public final Object lock = new Object();
    /**
     * Gates recordCrash and the reporting branch of uncaughtException. It is reset from stored
     * preferences in the constructor and persisted by enable and disable.
     */
    public boolean enabled = true;

    public CrashHandler() {
        enabled = PrefsUtil.getValue(JConstants.getAppContext(null),
                ConfigItem.boolTrue()).booleanValue();
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the record file and passes the parsed array and its text length to addRecord. Empty
     * text, or text that is not a JSON array, starts from a fresh array with length 0, so a
     * damaged file is dropped rather than blocking new records.
     */
    private JSONArray loadRecords(Context context, Throwable throwable) {
        String content = FileUtils.readFileText(
                FileUtils.getFileInFilesDir(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        JSONArray records = null;
        int length = 0;
        if (!TextUtils.isEmpty(content)) {
            try {
                records = new JSONArray(content);
                length = content.length();
            } catch (JSONException e) {
                return addRecord(context, records, length, throwable);
            }
        }
        return addRecord(context, records, length, throwable);
    }

    /**
     * Merges one throwable into the array. An identical stack trace text counts as a duplicate:
     * its counter goes up by one and its time is refreshed, with no size check. Otherwise a new
     * record is built with time, trace, summary, count 1, a name string and, when package info is
     * found, the version name and code. Any failure returns the array as far as it had been
     * changed.
     */
    private JSONArray addRecord(Context context, JSONArray oldJSONArray, int length,
                                Throwable throwable) {
        // Wall-clock milliseconds corrected by the session offset, so stored times follow the same
        // clock as SessionTimer.
        long obtainTime = System.currentTimeMillis() + SessionTimer.getTimeOffset(context);
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        String stackTrace = writer.toString();

        JSONArray records = oldJSONArray == null ? new JSONArray() : oldJSONArray;
        try {
            JSONObject existing = null;

            // Linear search. existing is cleared at the end of each non-matching pass, so after
            // the loop it is non-null only when a duplicate was updated.
            for (int i = 0; i < records.length(); i++) {
                existing = records.optJSONObject(i);
                if ((existing != null)
                        && (stackTrace.equals(existing.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))))) {
                    int count = 1 + existing.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    existing.put(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
                    existing.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obtainTime);

                    break;
                }
                existing = null;

            }
            if (existing == null) {

                JSONObject record = new JSONObject();
                record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obtainTime);
                record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackTrace);

                //获取Crash Summary
                String text = getCrashSummary(throwable);

                record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
                record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                String appName = PackageUtils.getRemoteStringAlt(context);
                record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appName);

                PackageInfo packageInfo = PackageUtils.getCurrentPackageInfo(context, 1);
                if (packageInfo != null) {
                    // A null version name is replaced by a decoded default, so this field is
                    // always written when package info exists.
                    text = packageInfo.versionName == null
                            ? StringDecoder.decode(new byte[]{}, new byte[]{}) : packageInfo.versionName;
                    String versionCode = packageInfo.versionCode + "";

                    record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
                    record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), versionCode);
                }
                // Example: old text of 1,048,000 chars plus a 600-char record gives 1,048,600,
                // which is not below 1,048,576, so the record replaces the oldest one instead of
                // being appended.
                if (length + record.toString().length() < MAX_RECORDS_SIZE) {
                    records.put(record);
                    return records;
                }
                // too large: overwrite the oldest record
                long oldestTime = -1L;
                int oldestIndex = 0;
                // Picks the entry with the smallest stored time. -1 means no entry has been seen
                // yet, and elements that are not objects are skipped. If none qualifies, index 0
                // is overwritten.
                for (int index = 0; index < records.length(); index++) {
                    JSONObject item = records.optJSONObject(index);
                    if (item != null) {
                        long time = item.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if ((oldestTime == -1L) || (time < oldestTime)) {
                            oldestTime = time;
                            oldestIndex = index;
                        }
                    }
                }

                // put at an existing index replaces that element, so the array keeps its length.
                records.put(oldestIndex, record);

            }
            return records;

        } catch (Throwable e) {
            return records;
        }

    }

    /**
     * Writes the array's JSON text into the record file. A null array or empty text writes nothing
     * and leaves the file unchanged.
     */
    private void saveRecords(Context context, JSONArray jsonArray) {
        String str;
        if (jsonArray != null) {
            str = jsonArray.toString();
        } else {
            str = null;
        }
        if (!TextUtils.isEmpty(str)) {
            File file = FileUtils.getFileInFilesDir(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (file != null) {
                FileUtils.writeEncodedText(file, str);
            }
        }
    }

    /**
     * Order matters: loadRecords reads the current file, then the file is deleted and rewritten
     * with the merged array, so the old content is replaced rather than appended to. Without a
     * context nothing is recorded and an error is logged.
     */
    private void recordCrash(Throwable throwable) {
        if (!enabled) {
            return;
        }
        Context context = JConstants.getAppContext(null);
        if (context != null) {
            JSONArray jsonArray = loadRecords(context, throwable);
            clearRecords(context);
            saveRecords(context, jsonArray);
        } else {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Reduces throwable.toString() to one piece. It splits the text on a decoded regex and,
     * scanning from the last piece back, takes the first piece that ends with either of two
     * decoded suffixes. With a single piece or no match, the full string is returned; a null or
     * invalid pattern also falls back to it.
     */
    private String getCrashSummary(Throwable throwable) {
        String text = throwable.toString();
        try {
            String[] parts = text.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (parts.length > 1) {
                for (int i = -1 + parts.length; i >= 0; i--) {
                    String part = parts[i];
                    if ((part.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            || (part.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                        text = part;
                        break;
                    }
                }
            }
            return text;
        } catch (NullPointerException | PatternSyntaxException e) {
            return text;
        }
    }

    /**
     * Returns the stored array, or null when the file text is empty or not valid JSON.
     * CrashReportTask builds its upload from this.
     */
    public static JSONArray readRecords(Context context) {
        String str = FileUtils.readFileText(
                FileUtils.getFileInFilesDir(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new JSONArray(str);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Deletes the record file; a null context only logs a warning.
     */
    public static void clearRecords(Context context) {
        if (context == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        FileUtils.deleteFile(FileUtils.getFileInFilesDir(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    // waits while the report task is running, at most millis (0 means no limit)
    public final void waitMillis(long millis) throws InterruptedException {
        // Holds the lock while waiting. lock.wait releases it, so other code that synchronizes on
        // the lock can proceed. Negative millis is rejected, and 0 waits with no limit for as long
        // as the task is running.
        synchronized (this.lock) {
            long start = System.currentTimeMillis();
            if (millis < 0L) throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (millis == 0L) {
                while (ExecutorManager.isRunning(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    lock.wait(0L);
                }
            } else {
                // After each wake-up the remaining time is recomputed from the start. With 2000 ms
                // and a wake-up at 1200 ms, the next wait is 800 ms. Once elapsed reaches 2000 the
                // method returns, even if the task is still running.
                long elapsed = 0L;
                while (ExecutorManager.isRunning(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    long remaining = millis - elapsed;
                    if (remaining <= 0L) {
                        return;
                    }
                    lock.wait(remaining);
                    elapsed = System.currentTimeMillis() - start;
                }
            }
            return;
        }
    }

    /**
     * Turns recording on and persists true, so the constructor restores it on the next start. Does
     * nothing when already enabled.
     */
    public void enable(Context context) {
        if (!enabled) {
            enabled = true;
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            PrefsUtil.save(JConstants.getAppContext(context),
                    new ConfigItem[]{ConfigItem.boolTrue().setValue(Boolean.TRUE)});
        }
    }

    /**
     * Saves the previous default only the first time, so calling register again does not make
     * defaultHandler point at this handler.
     */
    public void register() {
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Mirror of enable: persists false, so recording stays off after a restart.
     */
    public void disable(Context context) {
        if (enabled) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            enabled = false;
            PrefsUtil.save(JConstants.getAppContext(context),
                    new ConfigItem[]{ConfigItem.boolTrue().setValue(Boolean.FALSE)});
        }
    }

    /**
     * Schedules an upload of the stored records on the executor. This happens only with a context
     * and when SessionTimer reports registration; scheduling failures are logged, not thrown.
     */
    public void submitReport(Context context) {
        if (context == null) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (!SessionTimer.isRegistered(context)) {
            return;
        }
        try {

            CrashReportTask task = new CrashReportTask();
            ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), task);
        } catch (Throwable e) {
            Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (enabled) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The crash is written to disk first, so the report task, which reads the file, sees
            // it.
            recordCrash(throwable);
            try {
                CrashReportTask task = new CrashReportTask();
                ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), task);
                // Gives the upload up to 2000 ms before control passes to the previous handler.
                waitMillis(2000L);

            } catch (Throwable e) {
                Logger.errorRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }
        } else {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // The identity check keeps the handler from calling itself. With no previous handler,
        // nothing more is called.
        if ((defaultHandler != this) && (defaultHandler != null)) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

}
