package hs.ss_brb_.guard;

import android.util.Log;

import app.crypto.strings.codec.impl.ByteDecoder;

/** Trace of the guarded steps: each passed check is written to the log under its (hidden) event name. */
public final class EventLogger {
    private static final String TAG = "guard";
    private static final ByteDecoder DECODER = new ByteDecoder();
    private static final byte[] NO_KEY = new byte[0];

    private EventLogger() {
    }

    public static String decode(byte[] name) {
        return DECODER.decode(name, NO_KEY);
    }

    public static void log(byte[] event, String message) {
        Log.d(TAG, DECODER.decode(event, NO_KEY) + " " + message);
    }

    public static void logEvent(String event, String step, String scope, String key, String value, String extra) {
        Log.d(TAG, event + " " + step + " " + scope + " " + key + " " + value + " " + extra);
    }
}
