/*
 * Wraps LocalBroadcastManager, obtained for the application from AppUtils.getApplication, to send
 * intents and to register and unregister receivers. A static set records the receivers registered
 * through this helper. Registration happens only for receivers not yet in the set, and
 * unregistration only for receivers in it, so repeated calls do nothing. Every
 * LocalBroadcastManager call is caught and its outcome wrapped in a Result that is not kept, so
 * none of these methods throws.
 */
package app.attribution.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashSet;

import kotlin.Result;

public final class LocalBroadcastHelper {
    public static final LocalBroadcastHelper instance = new LocalBroadcastHelper();
    /**
     * A receiver is added only after registration succeeds and removed only after unregistration
     * succeeds.
     */
    public static final HashSet<BroadcastReceiver> receivers = new HashSet<>();

    public final void sendAction(String action) {
        // The intent carries only the action, with no extras.
        Intent intent = new Intent(action);
        sendBroadcast3(intent);
    }

    public final void sendBroadcast3(Intent intent) {
        try {
            Result.Companion companion = Result.Companion;
            // Any failure, including an unset application, is caught, so sending never throws.
            Result.constructor_impl(LocalBroadcastManager.getInstance(AppUtils.getApplication()).sendBroadcast(intent));
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            Result.constructor_impl(_she._she_2.les(t));
        }
    }

    public final void registerActions(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        // Every action goes into one filter, so the receiver is registered once for all of them.
        for (String action : actions) {
            filter.addAction(action);
        }
        registerReceiver2(receiver, filter);
    }

    public final void unregisterReceiver2(BroadcastReceiver receiver) {
        // Receivers not registered through this helper are skipped without calling
        // LocalBroadcastManager.
        if (receivers.contains(receiver)) {
            try {
                Result.Companion companion = Result.Companion;
                LocalBroadcastManager.getInstance(AppUtils.getApplication()).unregisterReceiver(receiver);
                Result.constructor_impl(receivers.remove(receiver));
            } catch (Throwable t) {
                Result.Companion companion = Result.Companion;
                Result.constructor_impl(_she._she_2.les(t));
            }
        }
    }

    public final void registerReceiver2(BroadcastReceiver receiver, IntentFilter filter) {
        // A receiver already in the set is not registered again, so a second call with a different
        // filter is ignored.
        if (!receivers.contains(receiver)) {
            try {
                Result.Companion companion = Result.Companion;
                LocalBroadcastManager.getInstance(AppUtils.getApplication()).registerReceiver(receiver, filter);
                Result.constructor_impl(receivers.add(receiver));
            } catch (Throwable t) {
                Result.Companion companion = Result.Companion;
                Result.constructor_impl(_she._she_2.les(t));
            }
        }
    }
}
