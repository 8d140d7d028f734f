package app.media.util;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlags {

    public static int getPendingIntentFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_IMMUTABLE : 0;
        return flags;
    }
}
