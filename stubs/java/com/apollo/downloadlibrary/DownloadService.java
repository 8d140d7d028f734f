// Stand-in for the "apollo" download library's DownloadService (the library is not served by Maven Central).
// The app only names the class (app.download.config.DownloadComponents); this one really downloads: an intent
// with a URL (data or extra "url") and a target path (extra "path") is fetched with HttpURLConnection, resuming
// a partial file with a Range request and retrying a few times; progress goes out as a broadcast.
package com.apollo.downloadlibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PATH = "path";
    public static final String ACTION_PROGRESS = "com.apollo.downloadlibrary.PROGRESS";
    public static final int MAX_ATTEMPTS = 3;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(() -> {
            handle(intent);
            stopSelf(startId);
        }, "apollo-download").start();
        return START_NOT_STICKY;
    }

    public void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getDataString() != null ? intent.getDataString() : intent.getStringExtra(EXTRA_URL);
        String path = intent.getStringExtra(EXTRA_PATH);
        if (url == null || path == null) {
            return;
        }
        boolean ok = false;
        for (int attempt = 0; attempt < MAX_ATTEMPTS && !ok; attempt++) {
            try {
                download(url, new File(path), (done, total) -> {
                    Intent progress = new Intent(ACTION_PROGRESS);
                    progress.setPackage(getPackageName());
                    progress.putExtra(EXTRA_URL, url).putExtra("done", done).putExtra("total", total);
                    sendBroadcast(progress);
                });
                ok = true;
            } catch (IOException e) {
                try {
                    Thread.sleep(1000L << attempt);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
        Intent result = new Intent(DownloadReceiver.ACTION_DONE);
        result.setPackage(getPackageName());
        result.putExtra(EXTRA_URL, url).putExtra(EXTRA_PATH, path).putExtra("success", ok);
        sendBroadcast(result);
    }

    public interface Progress {
        void onProgress(long done, long total);
    }

    /** Fetches {@code url} into {@code target}, continuing a partial file. */
    public static void download(String url, File target, Progress progress) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long have = target.exists() ? target.length() : 0L;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (have > 0) {
            conn.setRequestProperty("Range", "bytes=" + have + "-");
        }
        int code = conn.getResponseCode();
        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
        if (code != HttpURLConnection.HTTP_OK && !append) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        long length = conn.getContentLengthLong();
        long total = length < 0 ? -1 : (append ? have + length : length);
        long done = append ? have : 0L;
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target, append)) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(done, total);
                }
            }
        } finally {
            conn.disconnect();
        }
        if (total >= 0 && done != total) {
            throw new IOException("short download " + done + "/" + total);
        }
    }
}
