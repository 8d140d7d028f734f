/*
 * Writes tagged messages to the Android log, each call building one string from a decoded prefix,
 * the caller's tag, a decoded separator and the message, under a decoded log tag. The static
 * enabled flag gates debug, the three-argument warn and info2. The two-argument warn and both
 * error2 overloads ignore that flag and print whenever isLoggable passes. Every level test goes
 * through isLoggable, so changing its threshold shifts all the printing methods at once.
 */
package cn.jiguang.verifysdk.util;

import android.util.Log;

import app.codec.StringDecoder;

public class Logger {
    
    /**
     * Starts false as a static default, so the flag-gated methods print nothing until a caller
     * sets it; it is shared across threads with no synchronisation.
     */
    public static boolean enabled;
    
    public static void trace(String tag, String msg) {
        
    }
    
    public static void debug(String tag, String msg) {
        if (enabled && isLoggable(Log.DEBUG)) {
            Log.d(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + tag
                            + StringDecoder.decode(new byte[] {}, new byte[] {}) + msg);
        }
    }
    
    public static boolean isLoggable(int i) {
        // Compares against the fixed DEBUG priority (3) rather than a configured level: DEBUG 3,
        // INFO 4, WARN 5 and ERROR 6 all pass and only VERBOSE 2 or lower fails, so for the calls
        // in this class the enabled flag is the real switch.
        return i >= Log.DEBUG;
    }
    
    public static void info(String tag, String msg) {
        
    }
    
    public static void warn(String tag, String msg) {
        // No enabled check here, unlike the three-argument overload below, so warnings without a
        // throwable reach the log even while logging is switched off.
        if (isLoggable(Log.WARN)) {
            Log.w(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + tag
                            + StringDecoder.decode(new byte[] {}, new byte[] {}) + msg);
        }
    }
    
    public static void error(String tag, String msg) {
        
    }
    
    public static void error2(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + tag
                            + StringDecoder.decode(new byte[] {}, new byte[] {}) + msg);
        }
    }
    
    public static void debug(String tag, String msg, Throwable ex) {
        if (enabled && isLoggable(Log.DEBUG)) {
            Log.d(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + tag
                            + StringDecoder.decode(new byte[] {}, new byte[] {}) + msg, ex);
        }
    }
    
    public static void info(String tag, String msg, Throwable ex) {
    }
    
    public static void warn(String tag, String msg, Throwable ex) {
        if (enabled && isLoggable(Log.WARN)) {
            Log.w(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + tag
                            + StringDecoder.decode(new byte[] {}, new byte[] {}) + msg, ex);
        }
    }
    
    public static void error2(String tag, String msg, Throwable ex) {
        if (isLoggable(Log.ERROR)) {
            Log.e(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + tag
                            + StringDecoder.decode(new byte[] {}, new byte[] {}) + msg, ex);
        }
    }

    public static void trace2(String tag, String msg) {
    }
    
    public static void verbose(String tag, String msg) {
    }
    
    public static void info2(String tag, String msg) {
        if (enabled && isLoggable(Log.INFO)) {
            Log.i(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + tag
                            + StringDecoder.decode(new byte[] {}, new byte[] {}) + msg);
        }
    }

}
