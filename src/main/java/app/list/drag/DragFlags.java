/*
 * Fixed movement flags for list items: horizontal swipes (left and right) and vertical drags (up
 * and down). The values are the same for every view and holder.
 */
package app.list.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.swipe.FlagsProvider;

/**
 * 拖动标记
 */
public final class DragFlags implements FlagsProvider {

    @Override
    public int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    }

    @Override
    public int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    }
}
