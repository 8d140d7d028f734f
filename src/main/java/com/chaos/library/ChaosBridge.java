/*
 * Turns the page's string arguments into a JSONObject and hands the call to PluginManager,
 * returning its answer as the call's return value.
 */
package com.chaos.library;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the page's calls enter native code: jsExec(plugin, action, JSON arguments, callback id).
 */
public class ChaosBridge {
    public final PluginManager manager;

    public ChaosBridge(PluginManager manager) {
        this.manager = manager;
    }

    public PluginManager getManager() {
        return manager;
    }

    public String jsExec(String className, String methodName, String params, String options) throws JSONException {
        // Null or blank params become an empty object; malformed JSON throws to the caller.
        JSONObject args = params == null || params.trim().isEmpty() ? new JSONObject() : new JSONObject(params);
        return manager.exec(className, methodName, args, options);
    }
}
