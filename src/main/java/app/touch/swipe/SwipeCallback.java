/*
 * ItemTouchHelper callback configured through public fields and setters. Movement directions come
 * from a FlagsProvider when one is set, otherwise from the layout manager's type and orientation.
 * Swipe and long-press drag are off until their booleans are set. Moves and swipes go to a
 * SwipeListener, and an ActionStateListener hears when a drag or swipe starts and when the item
 * goes back to idle. While an item is swiped it fades in step with the distance it has moved.
 */
package app.touch.swipe;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback {

    /**
     * 移动标志的提供者
     */
    public FlagsProvider flagsProvider;

    /**
     * 长按可用
     */
    public boolean longPressEnabled;

    /**
     * 侧滑可用
     */
    public boolean swipeEnabled;

    /**
     * 拖动与侧滑监听
     */
    public SwipeListener swipeListener;

    /**
     * 用来监听滑动或者拖动的开始与结束
     */
    public ActionStateListener stateListener;

    /**
     * 设置移动标志的提供者
     */
    public void setFlagsProvider(FlagsProvider flagsProvider) {
        this.flagsProvider = flagsProvider;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (stateListener != null) {
            stateListener.onStateChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }

    /**
     * 设置移动组合标志
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A provider takes priority over all the layout-based defaults below.
        if (flagsProvider != null) {
            return makeMovementFlags(flagsProvider.getDragFlags(recyclerView, viewHolder), flagsProvider.getSwipeFlags(recyclerView, viewHolder));
        } else {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager is tested first because it extends LinearLayoutManager; tested the
            // other way round, grids would get the linear flags. Grids drag in all four directions
            // and swipe across the scroll axis, so a vertical grid swipes LEFT|RIGHT and drags
            // UP|DOWN|LEFT|RIGHT.
            if (layoutManager instanceof GridLayoutManager) {
                int dragFlags, swipeFlags;
                int orientation = ((GridLayoutManager) layoutManager).getOrientation();
                if (orientation == RecyclerView.HORIZONTAL) {
                    swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | swipeFlags;
                } else {
                    swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | swipeFlags;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            } else if (layoutManager instanceof LinearLayoutManager) {
                // Linear lists drag only along the scroll axis and swipe across it, so a vertical
                // list drags UP|DOWN and swipes LEFT|RIGHT.
                final int dragFlag, swipeFlag;
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == RecyclerView.HORIZONTAL) {
                    dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                } else {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return makeMovementFlags(dragFlag, swipeFlag);
            }
            // Any other layout manager, or none, gets no directions, which turns off both drag and
            // swipe.
            return makeMovementFlags(0, 0);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.longPressEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Stays 1 for layout managers that are not LinearLayoutManager; grids count as linear
            // here and fade too.
            float alpha = 1.0f;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                // 计算透明度
                if (orientation == RecyclerView.HORIZONTAL) {
                    // A horizontal list swipes vertically, so alpha falls with |dY| over the item
                    // height: a dY of -50 on a 200px item gives 1 - 50/200 = 0.75.
                    alpha = 1.0f - Math.abs(dY) / viewHolder.itemView.getHeight();
                } else if (orientation == RecyclerView.VERTICAL) {
                    alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
                }
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Without a listener this returns false, so ItemTouchHelper does not treat the move as
        // done.
        return this.swipeListener != null && this.swipeListener.onMove(source, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle state is skipped here because clearView reports the end of the gesture together
        // with its holder.
        if (stateListener != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            stateListener.onStateChanged(viewHolder, actionState);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // The swipe direction is not passed on; the listener gets only the holder.
        if (swipeListener != null) {
            swipeListener.onSwiped(viewHolder);
        }
    }

    /**
     * 设置状态监听
     */
    public void setStateListener(ActionStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    /**
     * 设置拖动与侧滑监听器
     */
    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

}
