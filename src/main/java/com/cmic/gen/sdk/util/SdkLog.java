/*
 * Thin wrapper over android.util.Log that writes error and debug lines only after
 * setEnabled(true), prefixing every tag with a fixed decoded string.
 */
package com.cmic.gen.sdk.util;

import android.util.Log;

import app.codec.StringDecoder;

/**
 * <p>
 * SDK LOG类
 */
public class SdkLog {

    public final static SdkLog instance = new SdkLog();

    public static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            // Concatenating with "" turns a null msg into the text "null".
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, "" + msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, "" + msg);
        }
    }

}
