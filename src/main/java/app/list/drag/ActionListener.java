/*
 * Receives a list item's touch-state change, coded by DragSwipeController as 0 idle, 1 swipe, 2
 * drag.
 */
package app.list.drag;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 动作监听 事件触发监听
 */
public interface ActionListener {

    void onActionTriggered(@Nullable RecyclerView.ViewHolder viewHolder, int action);

}
