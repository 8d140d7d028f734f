package app.sleep.util.timer;

import app.data.config.AppSettings;
import app.settings.store2.PreferenceStore;
import app.codec.StringDecoder;

public final class SessionTimer {
    public static final String timestampKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public final void saveTimestamp() {
        PreferenceStore.instance.putLong(timestampKey, System.currentTimeMillis());
    }

    // True once more than the configured number of hours has passed since the saved timestamp.
    public final boolean isExpired() {
        long startTime = PreferenceStore.instance.getLong(timestampKey, 0L);
        long elapsed = System.currentTimeMillis() - startTime;
        long duration = AppSettings.Companion.getSleepHours() * 3600 * 1000;
        return elapsed > duration;
    }
}
