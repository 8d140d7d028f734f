/*
 * Routes one log call to two outputs in turn. First it writes to the file log through
 * FileLogger.writeLog when SdkBootstrap.configApplied is set. Then it writes to Android logcat,
 * subject to filters. Levels follow the android.util.Log priorities, and a level outside 2 to 6
 * produces output on neither path. Logger's wrappers are the entry points.
 */
package cn.jiguang.log2;

import android.util.Log;

import cn.jiguang.internal.JConstants;
import cn.jiguang.startup.SdkBootstrap;

import app.codec.StringDecoder;

public class LogCore {
    // level uses the android.util.Log priorities, 2 (VERBOSE) up to 6 (ERROR)
    public static void log(String logPrefix, String tag, boolean isReleaseAllowed, int level, String info, Throwable throwable) {
        StringBuilder sb;
        String str;
        try {
            // The file copy depends only on configApplied, not on the debug or release flags. Each
            // level passes its own label, plus a caller string built from a fixed part and
            // logPrefix.
            if (SdkBootstrap.configApplied) {
                if (level == 2) {
                    str = StringDecoder.decode(new byte[]{}, new byte[]{});
                    sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(logPrefix);
                    FileLogger.writeLog(str, sb.toString(), tag, info, null);
                } else if (level == 3) {
                    str = StringDecoder.decode(new byte[]{}, new byte[]{});
                    sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(logPrefix);
                    FileLogger.writeLog(str, sb.toString(), tag, info, null);
                } else if (level == 4) {
                    str = StringDecoder.decode(new byte[]{}, new byte[]{});
                    sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(logPrefix);
                    FileLogger.writeLog(str, sb.toString(), tag, info, null);
                } else if (level == 5) {
                    str = StringDecoder.decode(new byte[]{}, new byte[]{});
                    sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(logPrefix);
                    FileLogger.writeLog(str, sb.toString(), tag, info, null);
                } else if (level == 6) {
                    FileLogger.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + logPrefix, tag, info, null);
                }
            }
        } catch (Throwable th) {
            // Any failure on the file path returns here, so the logcat output is skipped too.
            return;
        }
        boolean printAll = false;
        try {
            try {
                // Reading the flag is guarded on its own, so a failure leaves printAll false and
                // normal filtering applies.
                printAll = JConstants.CMD_TO_PRINT_ALL_LOG;
            } catch (Throwable th2) {
            }
            // With printAll set, every level from 2 to 6 reaches logcat with no filtering.
            if (!printAll) {
                // Outside debug mode, only warn (5) and error (6) pass.
                if (!JConstants.DEBUG_MODE && level < 5) {
                    return;
                }
                // A release-flagged call reaches logcat only at error (6). Example: with debug
                // mode on, isReleaseAllowed true and level 4 passes the first check and stops
                // here, while isReleaseAllowed false and level 4 goes on to Log.i.
                if (isReleaseAllowed && level < 6) {
                    return;
                }
                if (!isLoggable(level)) {
                    return;
                }
            }
            // The tag is a fixed string plus logPrefix; the message joins fixed text, the caller's
            // tag and info.
            if (level == 2) {
                Log.v(StringDecoder.decode(new byte[]{}, new byte[]{}) + logPrefix, StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + info);
            } else if (level == 3) {
                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + logPrefix, StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + info);
            } else if (level == 4) {
                Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + logPrefix, StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + info);
            } else if (level == 5) {
                Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}) + logPrefix, StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + info);
            } else if (level == 6) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}) + logPrefix, StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + info);
            }
        } catch (Throwable th3) {
        }
    }

    /**
     * Accepts every level from VERBOSE (2) up, so it never rejects a level that the branches below
     * handle.
     */
    public static boolean isLoggable(int level) {
        return level >= 2;
    }
}
