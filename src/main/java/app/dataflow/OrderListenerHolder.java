/*
 * Contract for adding, removing and releasing ContextProvider listeners.
 */
package app.dataflow;

import so_p.oyslby.les.callbacks.ContextProvider;

public interface OrderListenerHolder {
    void addListener(ContextProvider contextProvider);

    void release();

    void removeListener(ContextProvider contextProvider);
}
