/*
 * Decides whether to create a FullScreenDialog for an activity. One is built only when the user
 * has not enabled notifications, a stored flag is unset and a stored count is below the configured
 * maximum. Otherwise create returns null, so callers must check for null before showing it.
 */
package app.page.dialog;

import androidx.appcompat.app.AppCompatActivity;

import app.codec.StringDecoder;
import app.config.AppSettings;
import app.notification.controller.NotificationChannels;
import app.settings.store2.PreferenceStore;
import app.storage.log.Logger;

public final class PageLauncher {
    /**
     * Both keys are decoded once, when the class loads, and then reused on every call.
     */
    public static final String flagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String countKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final FullScreenDialog create(AppCompatActivity activity) {
        Logger logger = Logger.INSTANCE;
        boolean needUserInteraction = (!NotificationChannels.isEnabledByUser()) && (!logger.readFlag(flagKey));
        if (needUserInteraction) {
            // The count defaults to 0 when nothing is stored. With a maximum of 3, counts 0 to 2
            // give a dialog and 3 gives null.
            int currentCount = PreferenceStore.instance.getInt(countKey, 0);
            AppSettings settings = AppSettings.instance;
            // The dialog is offered only while the stored count stays below the configured maximum
            return (currentCount < settings.getMaxCount()) ? new FullScreenDialog(currentCount, activity) : null;
        }
        return null;
    }
}
