// Stand-in for the "apollo" download library's DownloadReceiver (library not served by Maven Central): hears
// that a download ended and keeps the latest result per URL for whoever asks.
package com.apollo.downloadlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadReceiver extends BroadcastReceiver {

    public static final String ACTION_DONE = "com.apollo.downloadlibrary.DONE";
    public static final ConcurrentHashMap<String, Boolean> RESULTS = new ConcurrentHashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_DONE.equals(intent.getAction())) {
            String url = intent.getStringExtra(DownloadService.EXTRA_URL);
            if (url != null) {
                RESULTS.put(url, intent.getBooleanExtra("success", false));
            }
        }
    }
}
