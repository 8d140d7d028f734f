/*
 * Implements ChaosEngine over one WebView and its Activity. loadUrl is the single path by which
 * script and navigations reach the page, and the custom-action listener is stored here for other
 * code to read.
 */
package com.chaos.engine.js;

import android.app.Activity;
import android.webkit.WebView;

import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.library.engine.ChaosEngine;

/**
 * The bridge's engine over a WebView: script goes to the page through evaluateJavascript.
 */
public class JsEngine implements ChaosEngine {
    public final WebView webView;
    public final Activity activity;
    public JSBuilder.CustomActionListener customActionListener;

    public JsEngine(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public JSBuilder.CustomActionListener getCustomActionListener() {
        return customActionListener;
    }

    public void setCustomActionListener(JSBuilder.CustomActionListener listener) {
        this.customActionListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        if (url.startsWith("javascript:")) {
            // Strips the scheme and evaluates the rest, ignoring the result; for example,
            // "javascript:foo(1)" runs "foo(1)".
            webView.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            // Any URL without the prefix is treated as a navigation.
            webView.loadUrl(url);
        }
    }
}
