/*
 * Wires a TouchHelper list view to swipe action items and to listener callbacks. setRecyclerView
 * or configure stores state and then calls attachCallbacks. That call starts a drag through
 * syncCallback when any action items exist, disables the helper, and installs the select, flags,
 * move and state callbacks. Those callbacks forward positions and state codes to whichever
 * listener fields are set when an event arrives, so listeners may be swapped after attaching.
 * addItem replaces both item lists with a single right-side action and re-attaches.
 */
package app.list.drag;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selberex.bbhszs.sleep.R;

import java.util.ArrayList;
import java.util.List;

import app.touch.swipe.ActionItem;
import app.touch.swipe.SelectCallback;
import app.touch.swipe.SyncCallback;
import app.touch.swipe.TouchHelper;
import app.touch.swipe.ActionStateListener;
import app.touch.swipe.FlagsProvider;
import app.touch.swipe.SwipeListener;

/**
 * 拖动 滑动 控制器
 */
public final class DragSwipeController {
    /**
     * Action items for each side. Either list may be null until resetItems or addItem creates it.
     */
    @Nullable
    public List<ActionItem> leftItems;
    @Nullable
    public List<ActionItem> rightItems;
    public final Context context;
    /**
     * dragEnabled gates startDrag in maybeStartDrag. swipeEnabled is passed through as-is on each
     * attach.
     */
    public boolean swipeEnabled, dragEnabled;
    /**
     * The attached helper. A null value makes every attach step a no-op.
     */
    @Nullable
    public TouchHelper recyclerView;
    public ActionListener actionListener;
    public IndexListener positionListener;
    public final SyncCallback syncCallback;
    public final SelectCallback selectCallback;
    public final FlagsProvider flagsCallback;
    public final SwipeListener touchCallback;
    public ItemEventListener moveListener;
    public final ActionStateListener swipeCallback;

    public DragSwipeController(@Nullable Context context) {
        this.context = context;
        // The parameters shadow the list fields. The callback empties each incoming container's
        // items when it has a list, then copies this controller's left and right items into them
        // in order.
        syncCallback = (leftItems, rightItems, type) -> {
            List<ActionItem> items;
            if (null != (items = leftItems.getItems())) items.clear();
            if (null != (items = rightItems.getItems())) items.clear();
            if (null != this.leftItems) for (ActionItem item : this.leftItems)
                leftItems.add(item);
            if (null != this.rightItems) for (ActionItem item : this.rightItems)
                rightItems.add(item);
        };
        // Clears the selected item before reporting its position, so the listener sees an
        // already-cleared item.
        selectCallback = (item, position) -> {
            item.clear();
            IndexListener listener = positionListener;
            if (null != listener) listener.onPositionChanged(position);
        };
        flagsCallback = new DragFlags();
        touchCallback = new SwipeListener() {

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder) {
                ItemEventListener listener = getMoveListener(DragSwipeController.this);
                if (null != listener) listener.onItemSelected(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean onMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder holder) {
                // Always returns true, so every move is accepted whether or not a listener is
                // present. The holders' adapter positions are forwarded as the from and to
                // positions.
                ItemEventListener listener = getMoveListener(DragSwipeController.this);
                if (null != listener)
                    listener.onItemMoved(viewHolder.getAdapterPosition(), holder.getAdapterPosition());
                return true;
            }
        };
        // Maps idle, swipe and drag states to codes 0, 1 and 2. Any other state is ignored.
        swipeCallback = (viewHolder, state) -> {
            switch (state) {
                case ItemTouchHelper.ACTION_STATE_IDLE:
                    ActionListener listener = actionListener;
                    if (null != listener) listener.onActionTriggered(viewHolder, 0);
                    break;
                case ItemTouchHelper.ACTION_STATE_SWIPE:
                    listener = actionListener;
                    if (null != listener) listener.onActionTriggered(viewHolder, 1);
                    break;
                case ItemTouchHelper.ACTION_STATE_DRAG:
                    listener = actionListener;
                    if (null != listener) listener.onActionTriggered(viewHolder, 2);
                    break;
            }
        };
    }

    /**
     * Reads the field at call time, so a move listener assigned after attaching still receives
     * events.
     */
    public static ItemEventListener getMoveListener(DragSwipeController controller) {
        return controller.moveListener;
    }

    public boolean isDetached() {
        return null == recyclerView;
    }

    public void maybeStartDrag() {
        if (!isDetached()) {
            // isEmpty ends up true only when both lists are null or empty. For example, a null
            // left list plus one right item gives false, so startDrag runs if dragEnabled is true.
            boolean isEmpty = !(null != leftItems && true == !leftItems.isEmpty());
            isEmpty = isEmpty && !(null != rightItems && true == !rightItems.isEmpty());
            if (!isEmpty && dragEnabled) if (null != recyclerView) recyclerView.startDrag(syncCallback);
        }
    }

    /**
     * Drag start is attempted before the helper is disabled and the callbacks are replaced. Every
     * call re-installs all callbacks with current field values.
     */
    public void attachCallbacks() {
        if (!isDetached()) {
            maybeStartDrag();
            if (null != recyclerView) {
                recyclerView.setEnabled(false);
                recyclerView.setSelectCallback(selectCallback);
                recyclerView.setSwipeEnabled(swipeEnabled);
                recyclerView.setSwipeListener(touchCallback);
                recyclerView.setFlagsProvider(flagsCallback);
                recyclerView.setActionStateListener(swipeCallback);
            }
        }
    }

    public void setRecyclerView(@Nullable TouchHelper recyclerView) {
        this.recyclerView = recyclerView;
        attachCallbacks();
    }

    /**
     * Afterwards both lists are non-null and empty. Existing lists are cleared in place rather
     * than replaced, so other holders of them see the change too.
     */
    public void resetItems() {
        List<ActionItem> items;
        if (null != (items = leftItems)) items.clear();
        if (null == leftItems) leftItems = new ArrayList<>();
        if (null != (items = rightItems)) items.clear();
        if (null == rightItems) rightItems = new ArrayList<>();
    }

    /**
     * The listener is stored before attachCallbacks runs, so the new selectCallback target and
     * drag setting apply immediately.
     */
    public void configure(boolean drag, @Nullable IndexListener listener) {
        positionListener = listener;
        dragEnabled = drag;
        attachCallbacks();
    }

    /**
     * Returns silently without a context or an attached helper. Otherwise resetItems discards all
     * previous actions, leaving this type-0, white-text action as the only right item.
     */
    public void addItem(int position) {
        if (null == context) return;
        if (null == recyclerView) return;
        ActionItem action = new ActionItem(context);
        action.setType(0);
        action.setIconRes(R.drawable.n6);
        action.setPosition(position);
        action.setTextColor(0xFFFFFFFF);
        resetItems();
        if (null != rightItems) rightItems.add(action);
        // Re-attaching runs maybeStartDrag, which now sees one item and starts a drag if
        // dragEnabled is true.
        attachCallbacks();
    }
}
