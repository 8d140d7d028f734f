/*
 * Compares millisecond durations against fixed limits of one minute, five minutes and two hours,
 * and tells whether the app was first installed less than 30 minutes ago.
 */
package app.dispatch2;

import android.content.Context;

public class DurationChecks {

    public static boolean isWithinMinute(final long time) {
        return time < 60000;
    }

    public static boolean isWithin5Minutes(final long time) {
        return time < 5 * 60000;
    }

    public static boolean isWithin2Hours(final long time) {
        return time < 2 * 60 * 60000;
    }

    public static boolean isRecent(final Context context) {
        // If the package lookup fails, getFirstInstallTime gives 0, so the difference becomes the
        // whole current epoch time and the result is false.
        return System.currentTimeMillis() - PackageHelper.getFirstInstallTime(context) < 30 * 60000;
    }
}
