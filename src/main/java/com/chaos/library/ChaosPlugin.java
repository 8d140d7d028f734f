package com.chaos.library;

import android.content.Context;

import com.chaos.library.engine.ChaosEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native service that the page calls by name: exec(action, args, callback).
 */
public abstract class ChaosPlugin {
    public final Context context;
    public final ChaosEngine chaosEngine;

    public ChaosPlugin(Context context, ChaosEngine chaosEngine) {
        this.context = context;
        this.chaosEngine = chaosEngine;
    }

    public Context getContext() {
        return context;
    }

    public ChaosEngine getChaosEngine() {
        return chaosEngine;
    }

    public abstract String getVersion();

    /** Runs one action; a non-null answer goes back to the page as the call's return value. */
    public abstract String exec(String action, JSONObject args, CallbackContext callbackContext) throws JSONException;

    public void onDestroy() {
    }
}
