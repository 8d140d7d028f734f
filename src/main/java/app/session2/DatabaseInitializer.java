/*
 * Runs a one-time, synchronized startup. It resolves the application context and, in debug mode,
 * swaps in the debug entry list. It then checks each entry against decoded names, and one match
 * registers the session manager singleton as a StartupManager listener. Finally it hands the
 * context, string, low-device flag and config to StartupManager.start. Debug mode is worked out
 * lazily once and cached in debugMode.
 */
package app.session2;

import android.content.Context;
import android.util.Log;
import app.crash.session2.SessionManager;

import app.codec.StringDecoder;
import app.session.core.util.CacheLog;
import app.cache3.SystemUtils;

public class DatabaseInitializer {

    /**
     * Copied into StartupManager.enabled just before start, so it must be set before init runs for
     * it to have any effect.
     */
    public static boolean startupEnabled = true;

    public static final String DATA_2 = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Boxed so that null means not yet computed; toxicChe fills it on its first call.
     */
    public static Boolean debugMode;

    public static boolean initialized;

    public static Context appContext = null;

    public static String[] entries = {};

    public static String[] debugEntries = {};

    /**
     * Removes a decoded substring from DATA_2 and parses the rest with Boolean.parseBoolean, which
     * yields false for anything but "true" in any letter case. The result is cached, so later
     * changes to DATA_2 are not seen.
     */
    public static boolean toxicChe() {
        if (debugMode == null) {
            debugMode = Boolean.parseBoolean(DATA_2.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
        }
        return debugMode;
    }

    public static synchronized void init(Context context, String str, boolean lowDevice, InitConfig config) {
        if (initialized) {
            return;
        }
        // Set before the context lookup, so even a null context makes every later call return
        // early and init runs at most once per process.
        initialized = true;

        if ((appContext = SystemUtils.getAppContext(context)) == null) {
            Log.e(CacheLog.tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (toxicChe()) {
            entries = debugEntries;
        }

        // Each entry is handled inside its own try, so an entry that throws is logged and the loop
        // goes on to the next one.
        for (String t : entries) {
            try {
                // An entry equal to this decoded name adds the SessionManager singleton as a
                // startup listener before StartupManager.start runs.
                if (t.equals(StringDecoder.decode(
                        new byte[]{81, 94, 116, 71, 106, 104, 97, 74, 96, 67, 94, 68, 119, 94, 127, 78},
                        new byte[]{19, 43}))) {
                    StartupManager.addListener(SessionManager.getInstance());
                } else if (!t.equals(StringDecoder.decode(
                        new byte[]{-54, -12, -17, -19, -15, -61, -19, -11, -23, -52, -25, -27, -3, -19, -19},
                        new byte[]{}))
                        && !t.equals(StringDecoder.decode(
                        new byte[]{23, -84, 50, -75, 44, -117, 36, -67, 24, -74, 49, -84, 57, -68},
                        new byte[]{}))) {
                    t.equals(StringDecoder.decode(
                            new byte[]{81, -60, 116, -35, 106, -9, 118, -44, 119, -45, 114, -46, 120, -4, 124, -43, 102, -35, 118},
                            new byte[]{19, -79}));
                }
            } catch (Throwable throwable) {
                CacheLog.errorThrowable(throwable);
            }
        }

        // 执行初始化
        StartupManager.enabled = startupEnabled;
        StartupManager.start(appContext, str, lowDevice, config);
    }

}
