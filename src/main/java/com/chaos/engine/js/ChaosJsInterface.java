/*
 * Exposes two methods to page JavaScript: exec passes class, method, params and options to the
 * bridge and returns its reply. init calls the queue engine's onJsInit and returns an empty
 * string.
 */
package com.chaos.engine.js;

import android.webkit.JavascriptInterface;

import com.chaos.library.ChaosBridge;

import org.json.JSONException;

public class ChaosJsInterface {

	public final ChaosBridge bridge;

	public ChaosJsInterface(ChaosBridge bridge) {
		this.bridge = bridge;
	}

	@JavascriptInterface
	public String exec(String className, String methodName, String params, final String options) throws JSONException {
		return bridge.jsExec(className, methodName, params, options);
	}

	@JavascriptInterface
	public String init() {
		final ChaosJsEngine engine = (ChaosJsEngine) bridge.getManager().getQueue().getEngine();
		engine.onJsInit();
		return "";
	}
}
