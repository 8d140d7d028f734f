/*
 * Keeps a list of OrderListenerHolder objects tied to this fragment's view and tears them down
 * with the view. attachListener stores each holder once and calls removeListener on it with this
 * fragment. onDestroyView calls addListener and release on each holder and then empties the list.
 */
package app.pages;


import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.viewbinding.ViewBinding;

import java.util.LinkedList;

import app.codec.StringDecoder;
import app.dataflow.OrderListenerHolder;
import so_p.oyslby.les.callbacks.ContextProvider;

public abstract class ListenerBindingFragment<T extends ViewBinding> extends ViewBindingFragment<T> implements ContextProvider {
    public final LinkedList<OrderListenerHolder> listeners = new LinkedList<>();

    public final void attachListener(OrderListenerHolder holder) {
        Intrinsics.checkNotNullParameter(holder, StringDecoder.decode(new byte[]{
                -72
        }, new byte[]{
                -56, 63
        }));
        // contains uses equals, so attaching an equal holder a second time is ignored and
        // removeListener is not called again.
        if (!listeners.contains(holder)) {
            holder.removeListener(this);
            listeners.add(holder);
        }
    }

    @Override
    public Context getContext3() {
        return getContext();
    }

    // Unregisters and releases every attached holder before the view is torn down.
    @Override
    public void onDestroyView() {
        for (OrderListenerHolder holder : listeners) {
            // Runs before the superclass clears binding, so the binding is still set while the
            // holders are released.
            holder.addListener(this);
            holder.release();
        }
        listeners.clear();
        super.onDestroyView();
    }
}
