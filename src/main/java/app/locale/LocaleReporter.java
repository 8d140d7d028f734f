package app.locale;

import android.util.Log;

/** Writes the account SDK's error messages to the log. */
public final class LocaleReporter {
    private static final String TAG = "AccountError";

    private LocaleReporter() {
    }

    public static void report(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        Log.w(TAG, message);
    }
}
