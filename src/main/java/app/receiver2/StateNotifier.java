/*
 * Turns three broadcast actions into availability callbacks. registerReceivers installs one
 * StateReceiver for all three actions on the application context. Its onReceive maps one action to
 * onStateChanged(false), another to onStateChanged(true) and the third to onReady, calling
 * setAvailable with the matching value first. Listeners go through addListener into a shared
 * synchronized list kept in descending priority order, which fixes notification order. Receivers
 * must be registered before any of these events are delivered.
 */
package app.receiver2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;

/**
 * 状态通知器 / State notifier that dispatches received broadcast events to registered listeners.
 */
public final class StateNotifier {
    public static final StateNotifier INSTANCE = new StateNotifier();
    /**
     * Read by StateReceiver and written by addListener; the synchronized wrapper guards single
     * operations only.
     */
    public static final List<StateListener> listeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * Orders listeners by descending priority.
     */
    public static final class StatePriorityComparator implements Comparator<StateListener> {
        public static final StatePriorityComparator INSTANCE = new StatePriorityComparator();

        @Override // java.util.Comparator
        public int compare(StateListener first, StateListener second) {
            // Same descending rule as the dispatcher's comparator: priorities 3 and 1 give -1, so
            // 3 is notified first, and ties return 0.
            if (first.getPriority() > second.getPriority()) {
                return -1;
            }
            return first.getPriority() < second.getPriority() ? 1 : 0;
        }
    }

    public static final List getListeners() {
        return listeners;
    }

    public static final class StateReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // A null intent, or an intent without an action, is dropped before any matching.
            String action = intent == null ? null : intent.getAction();
            if (action == null) {
                return;
            }
            // Switching on hashCode narrows each action to one candidate constant; equals must
            // still match, so a colliding string that is not the exact action does nothing.
            int hashCode = action.hashCode();
            if (hashCode == -2128145023) {
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    StateNotifier notifier = StateNotifier.INSTANCE;
                    StateNotifier.setAvailable(false);
                    // Walks the shared list directly, not a copy, so listeners should not call
                    // addListener from inside this callback.
                    Iterator iterator = StateNotifier.getListeners().iterator();
                    while (iterator.hasNext()) {
                        ((StateListener) iterator.next()).onStateChanged(false);
                    }
                }
            } else if (hashCode != -1454123155) {
                if (hashCode == 823795052 && action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    StateNotifier notifier = StateNotifier.INSTANCE;
                    StateNotifier.setAvailable(true);
                    Iterator iterator = StateNotifier.getListeners().iterator();
                    // This branch also marks availability true, but it calls onReady rather than
                    // onStateChanged(true).
                    while (iterator.hasNext()) {
                        ((StateListener) iterator.next()).onReady();
                    }
                }
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                StateNotifier notifier = StateNotifier.INSTANCE;
                StateNotifier.setAvailable(true);
                Iterator iterator = StateNotifier.getListeners().iterator();
                while (iterator.hasNext()) {
                    ((StateListener) iterator.next()).onStateChanged(true);
                }
            }
        }
    }

    public static final void setAvailable(boolean available) {
    }

    /**
     * Duplicates are ignored via equals, and each insertion re-sorts the list so it is always in
     * notification order.
     */
    public final synchronized void addListener(StateListener stateListener) {
        if (!listeners.contains(stateListener)) {
            listeners.add(stateListener);
            CollectionsKt.sortWith(listeners, StatePriorityComparator.INSTANCE);
        }
    }

    /**
     * One receiver instance covers all three actions; calling this again registers another
     * receiver, and each one delivers every event again.
     */
    public final void registerReceivers() {
        Application application = AppUtils.getApplication();
        StateReceiver stateReceiver = new StateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Unit unit = Unit.INSTANCE;
        application.registerReceiver(stateReceiver, intentFilter);
    }
}
