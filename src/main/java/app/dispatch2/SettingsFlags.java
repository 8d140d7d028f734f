/*
 * Stores last-opened and last-seen times and a counter in the per-process preferences, each
 * defaulting to 0. Also keeps an enabled flag that is cached in memory and loaded lazily from the
 * default preferences.
 */
package app.dispatch2;

import app.codec.StringDecoder;
import app.core.SdkFacade;

public class SettingsFlags {

    /**
     * Meaningful only once initialized is true; until then isEnabled reloads it from preferences.
     */
    public static boolean enabled = true;
    public static boolean initialized;

    public static void setLastOpened(long value) {
        PrefsStore.commitLong(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static long getLastOpened() {
        return PrefsStore.getLong5(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static void setLastSeen(final long value) {
        PrefsStore.commitLong(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public static long getLastSeen() {
        return PrefsStore.getLong5(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static void setCounter(final int i) {
        PrefsStore.commitInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
    }

    public static int getCounter() {
        return PrefsStore.getInt4(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /**
     * The value is persisted only while SdkFacade.isEnabled() is true, but memory is always
     * updated and marked initialized, so later isEnabled calls do not reload it.
     */
    public static synchronized void setEnabled(final boolean enabled) {
        if (SdkFacade.isEnabled()) {
            PrefsStore.saveBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
        }
        SettingsFlags.enabled = enabled;
        SettingsFlags.initialized = true;
    }

    public static synchronized boolean isEnabled() {
        if (!SettingsFlags.initialized) {
            // On first use the value is read from the default preferences, defaulting to true.
            SettingsFlags.enabled = PrefsStore.getDefaultBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            SettingsFlags.initialized = true;
        }
        return SettingsFlags.enabled;
    }
}
