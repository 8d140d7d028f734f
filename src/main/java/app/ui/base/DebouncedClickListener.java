/*
 * Debounced row click handler for BaseListAdapter: it keeps the time of the last accepted click in
 * a long tag on the row view. It forwards a click to the adapter's clickListener only when more
 * than debounceMs has passed or the view is Checkable.
 */
package app.ui.base;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import app.attribution.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

    /**
     * 防抖点击监听器
     */
    public final class DebouncedClickListener implements View.OnClickListener {
        public final View targetView;
        public final long debounceMs;
        public final BaseListAdapter<?> adapter;

        public DebouncedClickListener(View view, long debounceMs, BaseListAdapter<?> adapter) {
            this.targetView = view;
            this.debounceMs = debounceMs;
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            long now = System.currentTimeMillis();
            long deltaT = now - AppUtils.getViewLongTag(targetView);
            // Example with 800 ms: after a click accepted at 1000 ms, a tap at 1500 (delta 500) is
            // dropped and one at 1900 (delta 900) passes. The stamp changes only on accepted taps,
            // so dropped taps do not extend the wait.
            if ((deltaT > debounceMs) || (targetView instanceof Checkable)) {
                AppUtils.setViewLongTag(targetView, now);
                RecyclerView recyclerView = BaseListAdapter.getRecyclerView(adapter);
                if (recyclerView != null) {
                    // The position is resolved now, so a moved row reports its current index; a
                    // row with no adapter position yields NO_POSITION and is ignored.
                    int position = recyclerView.getChildAdapterPosition(targetView);
                    if (RecyclerView.NO_POSITION != position) {
                        final Function2<View, Integer, Unit> listener = adapter.getClickListener();
                        if (listener != null) {
                            listener.invoke(targetView, position);
                        }
                    }
                }
            }
            
        }
    }
