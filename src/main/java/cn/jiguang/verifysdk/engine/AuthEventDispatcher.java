/*
 * Holds one process-wide listener for auth page events and forwards each dispatched event to it,
 * or logs a warning with the event code when none is set. Every method is synchronized on the
 * class, so setting, dispatching and clearing never interleave.
 */
package cn.jiguang.verifysdk.engine;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.util.Logger;

import app.codec.StringDecoder;

public class AuthEventDispatcher {

    public static boolean ready;

    public static AuthPageEventListener listener;

    public synchronized static void markReady() {
        ready = true;
    }

    public synchronized static void dispatchEvent(int event, String data) {
        if (listener != null) {
            listener.onEvent(event, data);
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + event);
        }
    }

    public synchronized static void setListener(AuthPageEventListener l) {
        listener = l;
    }

    /**
     * Clears the listener when not yet ready, or when ready and forced. So after markReady, only a
     * forced reset clears it. Nothing here sets ready back to false.
     */
    public synchronized static void reset(boolean forced) {
        if (ready
                && forced
                || !ready) {
            listener = null;
        }
    }
}
