/*
 * Keeps crash reports as JSON files in a pending folder and posts them to the backend. Each start
 * of the service saves the report found in its intent, if there is one, then tries every pending
 * file on a worker thread and stops itself. A file is deleted only after a 2xx answer, so files
 * that fail stay for a later start. CrashUploadActivity saves the report the same way before
 * starting the service with no extras.
 */
package org.crashrecovery.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.crash.dialog.UploadInfo;
import app.network2.ServerAddress;
import app.storage.CrashReport;
import app.storage.StorageDirs;

/**
 * Receives a crash report from the crash handler (in the crashed or another process), keeps it as a pending
 * file and uploads the pending ones to the backend ({@code /crash}); what can't be sent now goes on the next start.
 */
public class CrashRecoveryService extends Service {

    public static final String PENDING_DIR = "pending";
    public static final String UPLOAD_PATH = "crash";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final UploadInfo info = findInfo(intent);
        final Context app = getApplicationContext();
        // Network and file work run off the main thread, where Android refuses network calls. The
        // thread stops the service with this start's id, so a newer start request keeps the
        // service running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    keep(app, info);
                }
                uploadPending(app);
                stopSelf(startId);
            }
        }, "crash-upload").start();
        // If the process is killed the service is not restarted. Saved files wait for the next
        // start.
        return START_NOT_STICKY;
    }

    /** The UploadInfo among the intent's extras, whatever its key. */
    public static UploadInfo findInfo(Intent intent) {
        // An intent without extras, such as the one CrashUploadActivity sends, gives null, and the
        // service then only uploads what is already pending.
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        // Every extra is read as Serializable, and the first UploadInfo found is returned, so its
        // key doesn't matter.
        for (String key : intent.getExtras().keySet()) {
            Serializable value = intent.getSerializableExtra(key);
            if (value instanceof UploadInfo) {
                return (UploadInfo) value;
            }
        }
        return null;
    }

    public static File pendingDir(Context context) {
        File dir = new File(StorageDirs.getOrCreateFilesDir(context, true), PENDING_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Fields are copied one by one. The crash snapshot goes under "report", with its time beside
     * it. An exception stops the copying and returns what was added so far.
     */
    public static JSONObject toJson(UploadInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("uploadId", info.uploadId);
            json.put("package", info.url);
            json.put("appName", info.appName);
            json.put("version", info.version);
            json.put("channel", info.channel);
            json.put("deviceId", info.deviceId);
            json.put("extra", info.extra);
            if (info.source != null) {
                JSONObject report = new JSONObject();
                for (Map.Entry<String, String> e : info.source.snapshot().entrySet()) {
                    report.put(e.getKey(), e.getValue());
                }
                json.put("time", info.source.time);
                json.put("report", report);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    /** Writes the report as a pending JSON file. */
    public static File keep(Context context, UploadInfo info) {
        // The name comes from the crash time: time 12345 gives report-12345.json. Two reports with
        // the same time share one name, and the later write replaces the earlier one.
        long time = info.source != null ? info.source.time : System.currentTimeMillis();
        File file = new File(pendingDir(context), "report-" + time + ".json");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(toJson(info).toString().getBytes("UTF-8"));
            return file;
        } catch (Exception e) {
            // Null means nothing was written; both callers ignore the returned file.
            return null;
        }
    }

    /** Sends each pending report; a sent one is deleted. Returns how many were sent. */
    public static int uploadPending(Context context) {
        String url = ServerAddress.resolve(UPLOAD_PATH);
        File[] files = pendingDir(context).listFiles();
        // Nothing is sent, and 0 is returned, when the folder can't be listed or no backend domain
        // is set.
        if (files == null || ServerAddress.domain().isEmpty()) {
            return 0;
        }
        int sent = 0;
        for (File file : files) {
            // A failure on one file, in reading, connecting or writing, skips only that file, and
            // the loop goes on.
            try {
                byte[] body = readAll(file);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                int code = conn.getResponseCode();
                conn.disconnect();
                // A file counts as sent only when the answer is 2xx and its deletion works.
                // Otherwise it stays pending and is tried again on a later start.
                if (code >= 200 && code < 300 && file.delete()) {
                    sent++;
                }
            } catch (Exception ignored) {
            }
        }
        return sent;
    }

    public static byte[] readAll(File file) throws java.io.IOException {
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1 at the end of the file.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
