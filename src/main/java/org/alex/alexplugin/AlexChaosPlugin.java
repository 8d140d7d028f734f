/*
 * Hands every action the page sends through this plugin to the engine's custom-action listener and
 * returns what that listener returns. Only a JsEngine carries such a listener. With any other
 * engine, or with no listener set, the page's callback gets an ERROR result naming the action and
 * exec returns null.
 */
package org.alex.alexplugin;

import android.content.Context;

import com.chaos.engine.js.JsEngine;
import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.library.CallbackContext;
import com.chaos.library.ChaosPlugin;
import com.chaos.library.PluginResult;
import com.chaos.library.engine.ChaosEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The custom-action plugin: hands each action of the page to the listener set with JSBuilder.addCustomActionListener.
 */
public class AlexChaosPlugin extends ChaosPlugin {

    public AlexChaosPlugin(Context context, ChaosEngine chaosEngine) {
        super(context, chaosEngine);
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String exec(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        // An engine that is not a JsEngine counts the same as a JsEngine with no listener set.
        JSBuilder.CustomActionListener listener =
                chaosEngine instanceof JsEngine ? ((JsEngine) chaosEngine).getCustomActionListener() : null;
        if (listener == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "no listener for " + action));
            return null;
        }
        // The listener also gets the callback context, so it alone decides when and how the page
        // hears back.
        return listener.onAction(action, args, callbackContext);
    }
}
