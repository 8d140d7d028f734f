/*
 * Thin wrappers that each fix a level and a flag and forward to LogCore.log. Each passes its own
 * fixed string as LogCore's prefix and the caller's logPrefix as LogCore's tag. Methods named
 * Release pass true, which in LogCore keeps anything below error out of logcat unless print-all is
 * on; the others pass false. The Prefixed variants put the shared prefix field in front of info.
 */
package cn.jiguang.log2;

import app.codec.StringDecoder;

public class Logger {
    /**
     * The Prefixed methods prepend this. When info is null, the concatenation gives prefix
     * followed by "null", so FileLogger still writes it instead of dropping it.
     */
    public static String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Level 2 with the release flag is written to the file when configured, but shows in logcat
     * only under print-all, since 2 is below error.
     */
    public static void verbose(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, true, 2, info, null);
    }

    public static void debug(String logPrefix, String info, Throwable throwable) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 3, info, throwable);
    }

    /**
     * Level 2 without the release flag reaches logcat only in debug mode or under print-all.
     */
    public static void verboseDebugOnly(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 2, info, null);
    }

    /**
     * Level 5 with the release flag follows the same logcat rule as verbose. warnRelease2 makes
     * the same call without a throwable, and FileLogger uses it for its own failures.
     */
    public static void warnRelease(String logPrefix, String info, Throwable throwable) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, true, 5, info, throwable);
    }

    public static void debugRelease(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, true, 3, info, null);
    }

    public static void warnDebugOnly(String logPrefix, String info, Throwable throwable) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 5, info, throwable);
    }

    public static void debugDebugOnly(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 3, info, null);
    }

    /**
     * Level 6 passes the release check, so even outside print-all it reaches logcat in any mode.
     */
    public static void errorRelease(String logPrefix, String info, Throwable throwable) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, true, 6, info, throwable);
    }

    /**
     * Level 3 without the flag, with prefix in front of info; it reaches logcat only in debug mode
     * or under print-all.
     */
    public static void debugPrefixed(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 3, prefix + info, null);
    }

    public static void errorDebugOnly(String logPrefix, String info, Throwable throwable) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 6, info, throwable);
    }

    public static void infoRelease(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, true, 4, info, null);
    }

    /**
     * Only delegates to errorDebugOnly, so it filters exactly like that method: level 6 with the
     * flag off.
     */
    public static void errorAlways(String logPrefix, String info, Throwable throwable) {
        errorDebugOnly(logPrefix, info, throwable);
    }

    public static void infoDebugOnly(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 4, info, null);
    }

    public static void infoPrefixed(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 4, prefix + info, null);
    }

    public static void warnRelease2(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, true, 5, info, null);
    }

    public static void warnDebugOnly2(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 5, info, null);
    }

    public static void warnPrefixed(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 5, prefix + info, null);
    }

    /**
     * writeLog uses this to report a failed line read while it splits a message.
     */
    public static void errorRelease2(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, true, 6, info, null);
    }

    public static void errorDebugOnly2(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 6, info, null);
    }

    /**
     * Level 6 without the flag, with prefix in front of info; it reaches logcat in any mode.
     */
    public static void errorPrefixed(String logPrefix, String info) {
        LogCore.log(StringDecoder.decode(new byte[]{}, new byte[]{}), logPrefix, false, 6, prefix + info, null);
    }
}
