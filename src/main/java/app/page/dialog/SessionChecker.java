package app.page.dialog;

import androidx.appcompat.app.AppCompatActivity;

import app.core.config.AppSettings;
import app.settings.store2.PreferenceStore;
import app.codec.StringDecoder;
import app.notification.controller.NotificationChannels;
import app.storage.log.Logger;

/**
 * Decides whether to show the notification prompt. It returns a PageDialog only while permission
 * is missing, the flag is unset and the saved count is below the configured maximum.
 */
public final class SessionChecker {
    public static final String flagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String countKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final PageDialog createIfNeeded(AppCompatActivity activity) {
        boolean granted = NotificationChannels.isNotificationPermissionGranted();
        if (!granted && !Logger.INSTANCE.readFlag(flagKey)) {
            int step = PreferenceStore.instance.getInt(countKey, 0);
            // With a maximum of 3, counts 0 to 2 give a dialog for that step and a count of 3
            // gives null.
            if (step < AppSettings.instance.getMaxPromptCount()) {
                return new PageDialog(step, activity);
            }
        }
        return null;
    }
}
