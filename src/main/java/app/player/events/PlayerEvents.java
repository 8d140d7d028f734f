package app.player.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.attribution.util.AppUtils;
import quarirex.SleepPlaybackService;

/**
 * The playback service's broadcasts (state, queue and track changes) as seen by screens that follow them.
 */
public final class PlayerEvents {

    private PlayerEvents() {
    }

    private static String[] playbackActions() {
        return new String[]{
                SleepPlaybackService.ACTION_STATE_CHANGED,
                SleepPlaybackService.ACTION_QUEUE_CHANGED,
                SleepPlaybackService.ACTION_ITEM_CHANGED,
                SleepPlaybackService.ACTION_ITEM_LOADED,
        };
    }

    /** Starts delivering the service's playback broadcasts to the receiver (on the application context). */
    public static void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (String action : playbackActions()) {
            if (action != null) {
                filter.addAction(action);
            }
        }
        Context context = AppUtils.getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Stops the delivery started by {@link #registerReceiver}; a receiver that was not registered is ignored. */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            AppUtils.getApplication().unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    /** Whether the intent is one of the service's playback broadcasts. */
    public static boolean isPlaybackIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return false;
        }
        for (String action : playbackActions()) {
            if (intent.getAction().equals(action)) {
                return true;
            }
        }
        return false;
    }
}
