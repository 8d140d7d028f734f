/*
 * Base RecyclerView adapter that owns the item list, puts debounced click and long-click handling
 * on every bound row, and leaves view creation and binding to subclasses. Positions are looked up
 * at click time from the RecyclerView stored in onAttachedToRecyclerView, so handlers never rely
 * on a position captured at bind time. The mutators change items and then send the matching notify
 * call; editing items directly skips that step.
 */
package app.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    
    public final ArrayList<T> items = new ArrayList<>();

    public RecyclerView recyclerView;

    /** 点击事件监听器 */
    public Function2<? super View, ? super Integer, Unit> clickListener;

    /** 长按事件监听器 - 返回值表示是否消费事件 */
    public Function2<? super View, ? super Integer, Boolean> longClickListener;

    public static final RecyclerView getRecyclerView(BaseListAdapter<?> adapter) {
        return adapter.recyclerView;
    }

    /**
     * 设置点击事件监听器
     *
     * @param listener 点击监听器，view 为被点击的视图，position 为位置
     */
    public final void setClickListener(Function2<? super View, ? super Integer, Unit> listener) {
        clickListener = listener;
    }

    public final Function2<View, Integer, Unit> getClickListener() {
        return (Function2<View, Integer, Unit>) clickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        
        // 设置防抖动点击监听器
        View itemView = holder.itemView;
        // Listeners are replaced on each bind; a click passes an 800 ms debounce before
        // clickListener runs.
        itemView.setOnClickListener(new DebouncedClickListener(itemView, 800L,  this));
        itemView.setOnLongClickListener(v -> {
            return dispatchLongClick(BaseListAdapter.this, v);
        });
        // 由子类具体实现数据绑定
        bindItemViewHolder(holder, position);
    }

    /**
     * 子类实现具体的数据绑定逻辑
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    public abstract void bindItemViewHolder(BaseViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole list and redraws every row; an empty list clears the adapter.
     */
    public void setItems(List<? extends T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Example: with 5 items, adding 3 places them at positions 5 to 7 and calls
     * notifyItemRangeInserted(5, 3).
     */
    public void addItems(List<? extends T> list) {
        int startPosition = items.size();
        items.addAll(list);
        notifyItemRangeInserted(startPosition, list.size());
    }


    public void addItem(int index, T item) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void updateItem(int index, T item) {
        items.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * An out-of-range index returns quietly; a null element at a valid index is also left in
     * place, since getItem returns null for it too.
     */
    public void removeItem(int index) {
        final T item = getItem(index);
        if (item != null) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public final ArrayList<T> getItems() {
        return items;
    }

    /**
     * Returns null instead of throwing for positions outside 0 to size minus 1.
     */
    public T getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Returns false, leaving the long press unconsumed, when no RecyclerView is attached yet, the
     * view has no adapter position, the listener is absent or it returns null; otherwise its
     * Boolean decides.
     */
    public static final boolean dispatchLongClick(BaseListAdapter<?> adapter, View view) {
        BaseListAdapter<?> adapter1 = adapter;
        if (adapter1.recyclerView == null) {
            return false;
        }
        int position = adapter1.recyclerView.getChildAdapterPosition(view);
        if (RecyclerView.NO_POSITION == position) {
            return false;
        }
        Boolean it = adapter1.longClickListener != null ? (Boolean) adapter1.longClickListener.invoke(view, position) : null;
        return it != null && it;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for the position lookups in clicks and long clicks; until this runs, both do
        // nothing.
        this.recyclerView = recyclerView;
    }
}
