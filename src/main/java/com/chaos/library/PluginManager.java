/*
 * Owns one page's plugins: it maps service names to classes copied from the builder, creates each
 * plugin on first use and keeps it for later calls. exec routes a call to the plugin with a fresh
 * CallbackContext, and onDestroy ends every plugin created so far.
 */
package com.chaos.library;

import android.content.Context;
import android.util.Log;

import com.chaos.library.engine.ChaosEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plugins registered for one page, made on their first call.
 */
public class PluginManager {
    public static final String TAG = "ChaosPluginManager";

    public final Context context;
    public final NativeToEngineQueue queue;
    public final Map<String, Class<? extends ChaosPlugin>> classes = new LinkedHashMap<>();
    public final Map<String, ChaosPlugin> plugins = new LinkedHashMap<>();

    public PluginManager(Context context, NativeToEngineQueue queue, Map<String, Class<? extends ChaosPlugin>> classes) {
        this.context = context;
        this.queue = queue;
        this.classes.putAll(classes);
    }

    public NativeToEngineQueue getQueue() {
        return queue;
    }

    public synchronized ChaosPlugin getPlugin(String name) {
        ChaosPlugin plugin = plugins.get(name);
        if (plugin != null) {
            return plugin;
        }
        Class<? extends ChaosPlugin> cls = classes.get(name);
        if (cls == null) {
            return null;
        }
        try {
            // Each plugin needs a public constructor taking (Context, ChaosEngine); the engine
            // comes from the queue, so all plugins share it.
            plugin = cls.getConstructor(Context.class, ChaosEngine.class).newInstance(context, queue.getEngine());
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create plugin " + name, e);
            // Failures are not cached, so the next call tries to create the plugin again.
            return null;
        }
        plugins.put(name, plugin);
        return plugin;
    }

    public String exec(String service, String action, JSONObject args, String callbackId) throws JSONException {
        CallbackContext callbackContext = new CallbackContext(callbackId, queue);
        ChaosPlugin plugin = getPlugin(service);
        if (plugin == null) {
            // An unknown service answers through the callback with an error and returns an empty
            // string, just as a null answer does.
            callbackContext.error("no such plugin: " + service);
            return "";
        }
        String answer = plugin.exec(action, args, callbackContext);
        return answer == null ? "" : answer;
    }

    public synchronized void onDestroy() {
        for (ChaosPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        // Clearing the map means a later call builds new plugin instances instead of reusing ended
        // ones.
        plugins.clear();
    }
}
