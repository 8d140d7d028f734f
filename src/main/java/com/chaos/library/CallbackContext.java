/*
 * Holds one call's callback id and queue so that a plugin can answer once, or repeatedly while its
 * results keep the callback.
 */
package com.chaos.library;

/**
 * The page's callback for one call: a plugin answers through it once (or more when it keeps it).
 */
public class CallbackContext {
    public final String callbackId;
    public final NativeToEngineQueue queue;
    public boolean finished;

    public CallbackContext(String callbackId, NativeToEngineQueue queue) {
        this.callbackId = callbackId;
        this.queue = queue;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void sendPluginResult(PluginResult result) {
        // finished is tested and set under the lock, so of two racing answers only one can close
        // the call. For example, a keepCallback result leaves the call open, a following success
        // closes it, and a later error is dropped.
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = !result.getKeepCallback();
        }
        if (callbackId == null || callbackId.isEmpty() || queue == null) {
            return;
        }
        queue.addResult(new ResultMessage(callbackId, result));
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
