/*
 * Wires a WebView to the native plugin bridge. The setters and registerChaosPlugIn collect
 * settings. buider then enables JavaScript and DOM storage, applies the clients, and chains a
 * ChaosJsEngine, a NativeToEngineQueue with JsBridge, a PluginManager and a ChaosBridge behind the
 * JavaScript interface. callJsCustomAction runs the other way, from native code into the page, and
 * destroy unregisters the interface, ends the plugins and drops every reference.
 */
package com.chaos.engine.js.builder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chaos.engine.js.ChaosJsEngine;
import com.chaos.engine.js.ChaosJsInterface;
import com.chaos.engine.js.bridge.JsBridge;
import com.chaos.library.CallbackContext;
import com.chaos.library.ChaosBridge;
import com.chaos.library.ChaosPlugin;
import com.chaos.library.NativeToEngineQueue;
import com.chaos.library.PluginManager;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sets up the JS bridge on a WebView: clients, plugins by name, a listener for the page's custom actions;
 * buider() joins them, destroy() takes them down.
 */
public class JSBuilder {
    /** The JS interface name that the page's bridge script calls (chaos.exec / chaos.init). */
    public static final String INTERFACE_NAME = "chaosBridge";

    /** Handles an action that the page sends to the custom-action plugin. */
    public interface CustomActionListener {
        String onAction(String action, JSONObject params, CallbackContext callbackContext);
    }

    public WebView webView;
    public Activity activity;
    public WebViewClient webViewClient;
    public WebChromeClient webChromeClient;
    public CustomActionListener customActionListener;
    /**
     * Maps names to plugin classes in registration order; a repeated name replaces the earlier
     * class. PluginManager copies this map in buider, so plugins registered afterwards are not
     * seen by it.
     */
    public final Map<String, Class<? extends ChaosPlugin>> plugins = new LinkedHashMap<>();
    public ChaosJsEngine engine;
    public PluginManager pluginManager;

    public JSBuilder setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public JSBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public JSBuilder setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        return this;
    }

    public JSBuilder setWebViewChrome(WebChromeClient client) {
        this.webChromeClient = client;
        return this;
    }

    public JSBuilder registerChaosPlugIn(String name, Class<? extends ChaosPlugin> plugin) {
        plugins.put(name, plugin);
        return this;
    }

    public JSBuilder addCustomActionListener(CustomActionListener listener) {
        this.customActionListener = listener;
        // Passes the listener on when the engine already exists, so the listener may be set before
        // or after buider.
        if (engine != null) {
            engine.setCustomActionListener(listener);
        }
        return this;
    }

    public CustomActionListener getCustomActionListener() {
        return customActionListener;
    }

    public ChaosJsEngine getEngine() {
        return engine;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public JSBuilder buider() {
        if (webView == null || activity == null) {
            throw new IllegalStateException("JSBuilder needs a WebView and an Activity");
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A null client leaves in place whatever client the WebView already had.
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
        // Each call builds a fresh engine and plugin manager and registers the interface again
        // under the same name.
        engine = new ChaosJsEngine(webView, activity);
        engine.setCustomActionListener(customActionListener);
        NativeToEngineQueue queue = new NativeToEngineQueue(engine, new JsBridge());
        pluginManager = new PluginManager(activity, queue, plugins);
        webView.addJavascriptInterface(new ChaosJsInterface(new ChaosBridge(pluginManager)), INTERFACE_NAME);
        return this;
    }

    /** Calls the page's handler of a native action with its data; the page's answer goes to callback. */
    public void callJsCustomAction(String action, JSONObject data, ValueCallback<String> callback) {
        if (webView == null) {
            return;
        }
        // For action "pay" and data {"id":1}, this gives
        // window.chaos&&chaos.onCustomAction("pay",{"id":1}). quote escapes the action, null data
        // becomes {}, and a page without window.chaos simply yields a falsy value.
        final String js = "window.chaos&&chaos.onCustomAction(" + JSONObject.quote(action) + ","
                + (data == null ? "{}" : data.toString()) + ")";
        final WebView view = webView;
        // Posted to the view's thread, so the script runs there whichever thread calls this
        // method.
        view.post(() -> view.evaluateJavascript(js, callback));
    }

    public void destroy() {
        if (webView != null) {
            webView.removeJavascriptInterface(INTERFACE_NAME);
        }
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
        // Once these fields are cleared, callJsCustomAction does nothing, and buider needs a new
        // WebView and Activity.
        pluginManager = null;
        engine = null;
        customActionListener = null;
        webView = null;
        activity = null;
    }
}
