package app.player.util;

import android.os.Build;

/** Platform level checks of the playback code. */
public final class VersionUtils {
    private VersionUtils() {
    }

    /** AudioFocusRequest (and AudioManager.requestAudioFocus(AudioFocusRequest)) came with API 26. */
    public static boolean supportsAudioFocusRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
