/*
 * Queues every javascript: URL until onJsInit marks the page ready, then replays the queue in
 * arrival order on the UI thread. Other URLs, and any script sent after readiness, go straight to
 * JsEngine.
 */
package com.chaos.engine.js;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * JsEngine that holds back script until the page's bridge script says it is ready (ChaosJsInterface.init).
 */
public class ChaosJsEngine extends JsEngine {
    public boolean ready;
    public final List<String> pending = new ArrayList<>();

    public ChaosJsEngine(WebView webView, Activity activity) {
        super(webView, activity);
    }

    public boolean isReady() {
        return ready;
    }

    public void onJsInit() {
        final List<String> queued;
        synchronized (this) {
            ready = true;
            // Copied and cleared under the same lock that loadUrl uses, so no script can be queued
            // after the drain and then left behind.
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        if (!queued.isEmpty()) {
            activity.runOnUiThread(() -> {
                for (String js : queued) {
                    // super skips this class's queueing check.
                    super.loadUrl(js);
                }
            });
        }
    }

    @Override
    public void loadUrl(String url) {
        synchronized (this) {
            if (!ready && url.startsWith("javascript:")) {
                pending.add(url);
                return;
            }
        }
        super.loadUrl(url);
    }
}
