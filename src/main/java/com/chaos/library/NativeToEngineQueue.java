/*
 * Hands each result or event to the BridgeMode as soon as it is added; nothing is buffered between
 * calls.
 */
package com.chaos.library;

import com.chaos.library.engine.ChaosEngine;

import java.util.LinkedList;

/**
 * Collects results and events for the page and hands them to the bridge mode in order.
 */
public class NativeToEngineQueue {
    public final ChaosEngine engine;
    public final BridgeMode mode;

    public NativeToEngineQueue(ChaosEngine engine, BridgeMode mode) {
        this.engine = engine;
        this.mode = mode;
    }

    public ChaosEngine getEngine() {
        return engine;
    }

    public void addResult(ResultMessage message) {
        LinkedList<ResultMessage> list = new LinkedList<>();
        list.add(message);
        // Each message travels alone in a one-element list, and the lock keeps deliveries from
        // different threads from overlapping inside the mode.
        synchronized (this) {
            mode.onNativeToEngineMessageAvailable(this, list);
        }
    }

    public void addNotify(NotifyMessage message) {
        LinkedList<NotifyMessage> list = new LinkedList<>();
        list.add(message);
        synchronized (this) {
            mode.onNativeNotifyEngineMessageAvailable(this, list);
        }
    }
}
