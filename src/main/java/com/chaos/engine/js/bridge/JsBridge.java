/*
 * Turns queued native results and notifications into script text and runs it in the JS engine.
 * Each callback builds its string on the calling thread, under this bridge's lock, and then posts
 * a loadUrl with a javascript: prefix to the engine activity's UI thread.
 */
package com.chaos.engine.js.bridge;

import com.chaos.engine.js.JsEngine;
import com.chaos.library.BridgeMode;
import com.chaos.library.NativeToEngineQueue;
import com.chaos.library.NotifyMessage;
import com.chaos.library.ResultMessage;

import java.util.LinkedList;

public class JsBridge extends BridgeMode {
    /**
     * Builds one string by letting each result write itself into a shared builder, followed by the
     * fixed trailer; an empty list yields an empty string. The lock is this bridge, which
     * serializeNotifications also uses, so the two never build at the same time.
     */
    public final String serializeResults(LinkedList<ResultMessage> results) {
        synchronized (this) {
            StringBuilder payload = new StringBuilder();
            for (ResultMessage em : results) {
                payload.append("");
                em.encodeAsJsMessage(payload);
                payload.append("}finally{}");
            }
            return payload.toString();
        }
    }

    @Override
    public void onNativeNotifyEngineMessageAvailable(NativeToEngineQueue queue,LinkedList<NotifyMessage> messages) {
        // The string is built here, before posting, so the Runnable only captures the finished
        // text; with no messages it still loads a bare javascript: URL.
        final JsEngine engine = (JsEngine) queue.getEngine();
        final String js     = serializeNotifications(messages);
        
        engine.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.loadUrl("javascript:" + js);
            }
        });
    }

    @Override
    public void onNativeToEngineMessageAvailable(NativeToEngineQueue queue,LinkedList<ResultMessage> results) {
        final String js = serializeResults(results);
        final JsEngine engine = (JsEngine) queue.getEngine();
        engine.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.loadUrl("javascript:" + js);
            }
        });
    }

    /**
     * Works like serializeResults but calls encodeToJs on each notification.
     */
    public final String serializeNotifications(LinkedList<NotifyMessage> notifications) {
        synchronized(this) {
            StringBuilder     payload = new StringBuilder();
            for (NotifyMessage em : notifications) {
                payload.append("");
                em.encodeToJs(payload);
                payload.append("}finally{}");
            }
            return payload.toString();
        }
    }
}
