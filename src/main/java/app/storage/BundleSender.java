/*
 * Keeps the last 50 events in RECENT, each a copy of the values with event_id added, logs every
 * event and hands it to each registered listener. Both lists are guarded by the class lock.
 * Listeners are called outside the lock, on a snapshot, so one may register another while being
 * notified.
 */
package app.storage;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Statistic events of the crash handler (an event id with its values); listeners may forward them. */
public final class BundleSender {

    public interface Listener {
        void onEvent(int eventId, Bundle values);
    }

    public static final List<Listener> LISTENERS = new ArrayList<>();
    public static final List<Bundle> RECENT = new ArrayList<>();

    private BundleSender() {
    }

    public static synchronized void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void sendBundle(int eventId, Bundle values) {
        List<Listener> listeners;
        synchronized (BundleSender.class) {
            // Listeners receive the caller's bundle, not this copy, so event_id is only in RECENT.
            Bundle copy = new Bundle(values);
            copy.putInt("event_id", eventId);
            RECENT.add(copy);
            // Trims one entry per event, so after the 51st event the oldest is dropped and the
            // size stays 50.
            if (RECENT.size() > 50) {
                RECENT.remove(0);
            }
            listeners = new ArrayList<>(LISTENERS);
        }
        Log.i("CrashStats", "event " + eventId + ' ' + values);
        for (Listener l : listeners) {
            try {
                // A throwing listener is skipped so the rest still get the event.
                l.onEvent(eventId, values);
            } catch (Throwable ignored) {
            }
        }
    }
}
