/*
 * Static logging front end: all eight methods forward to LogPrinter.print with the shared TAG, the
 * caller's user label, a level from android.util.Log, the message and an optional throwable. The
 * third argument is true for verbose, debug, warn, warnWithThrowable and error, and false for the
 * NoConsole variants.
 */
package cn.jiguang.log;

import android.util.Log;

import app.codec.StringDecoder;

public class Logger {
    public static String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    static {
        try {
            String packageName = Logger.class.getCanonicalName();
            if (packageName.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void verbose(String user, String msg) {
        LogPrinter.print(TAG, user, true, Log.VERBOSE, msg, null);
    }

    public static void debug(String user, String msg) {
        LogPrinter.print(TAG, user, true, Log.DEBUG, msg, null);
    }

    public static void debugNoConsole(String user, String msg) {
        LogPrinter.print(TAG, user, false, Log.DEBUG, msg, null);
    }

    public static void infoNoConsole(String user, String msg) {
        LogPrinter.print(TAG, user, false, Log.INFO, msg, null);
    }

    public static void warn(String user, String msg) {
        LogPrinter.print(TAG, user, true, Log.WARN, msg, null);
    }

    public static void warnNoConsole(String user, String msg) {
        LogPrinter.print(TAG, user, false, Log.WARN, msg, null);
    }

    public static void warnWithThrowable(String user, String msg, Throwable thr) {
        LogPrinter.print(TAG, user, true, Log.WARN, msg, thr);
    }

    public static void error(String user, String msg) {
        LogPrinter.print(TAG, user, true, Log.ERROR, msg, null);
    }
}
