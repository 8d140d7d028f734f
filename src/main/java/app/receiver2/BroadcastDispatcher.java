/*
 * Fans one broadcast out to in-process listeners. registerReceiver installs a DispatchReceiver on
 * the application context. Each intent with the expected action and the expected string extra
 * value then calls onEvent on every ReceiverListener added through addListener. Listeners share
 * one synchronized list, kept sorted from highest to lowest priority, so higher-priority listeners
 * are notified first. registerReceiver must run before events can arrive, and each call registers
 * a new receiver instance.
 */
package app.receiver2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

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
 * 广播分发器 / Broadcast dispatcher that distributes received broadcasts to registered listeners.
 */
public final class BroadcastDispatcher {
    public static final BroadcastDispatcher INSTANCE;
    /**
     * Synchronized wrapper guards single list operations; addListener's method lock covers its
     * check, add and sort as one sequence.
     */
    public static final List<ReceiverListener> listeners;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        INSTANCE = new BroadcastDispatcher();
        listeners = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Orders listeners by descending priority.
     */
    public static final class ListenerPriorityComparator implements Comparator<ReceiverListener> {
        public static final ListenerPriorityComparator INSTANCE = new ListenerPriorityComparator();

        @Override // java.util.Comparator
        public int compare(ReceiverListener first, ReceiverListener second) {
            // Descending order: priorities 5 and 0 return -1, so 5 comes first. Equal priorities
            // return 0, so the stable sort keeps them in insertion order.
            if (first.getPriority() > second.getPriority()) {
                return -1;
            }
            return first.getPriority() < second.getPriority() ? 1 : 0;
        }
    }

    public static final List getListeners() {
        return listeners;
    }

    public static abstract class ReceiverListener {
        public abstract void onEvent();

        /**
         * Default priority 0; override with a higher value to be notified earlier or a negative
         * value to be notified later.
         */
        public int getPriority() {
            return 0;
        }
    }

    public final synchronized void addListener(ReceiverListener receiverListener) {
        // contains uses equals, so adding the same listener twice is a no-op. The list is
        // re-sorted after every insertion, so dispatch never has to sort.
        if (!listeners.contains(receiverListener)) {
            listeners.add(receiverListener);
            CollectionsKt.sortWith(listeners, ListenerPriorityComparator.INSTANCE);
        }
    }

    public final void registerReceiver() {
        Application application = AppUtils.getApplication();
        DispatchReceiver dispatchReceiver = new DispatchReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Priority only affects ordering among receivers of an ordered broadcast for this action;
        // higher values run first.
        intentFilter.setPriority(1000);
        Unit unit = Unit.INSTANCE;
        application.registerReceiver(dispatchReceiver, intentFilter);
    }

    public static final class DispatchReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // A null intent gives a null action, which fails the equality check, so nothing is
            // dispatched.
            if (Intrinsics.areEqual(StringDecoder.decode(new byte[]{}, new byte[]{}), intent == null ? null : intent.getAction())) {
                // Only an intent whose string extra equals the expected value dispatches; a
                // missing extra yields null and is ignored.
                if (Intrinsics.areEqual(intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // Iterates a snapshot copy, so a listener that adds listeners during onEvent
                    // does not disturb this loop, and the shared list is not walked while
                    // unlocked.
                    ArrayList arrayList = new ArrayList(BroadcastDispatcher.getListeners());
                    Iterator iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        ((ReceiverListener) iterator.next()).onEvent();
                    }
                }
            }
        }
    }
}
