package app.player.util;

import android.os.Build;

/**
 * Process-wide switches of the playback service: the repeat toggle is armed by a first activate() and works
 * from then on; the notification drops its time stamp on compact (pre-N) layouts and uses the media style
 * where the platform has it.
 */
public final class RequestData {
    private static volatile boolean active;

    private RequestData() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void activate() {
        active = true;
    }

    public static boolean isCompact() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean isMediaLayout() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
