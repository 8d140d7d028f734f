package app.touch.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeListener {
    /**
     * 当用户滑出一个view时回调
     *
     * @param viewHolder 滑出的view
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder);

    /**
     * 当用户拖动一个view，移动到其他位置时回调
     *
     * @param source 源view
     * @param target 目标位置的view
     * @return 由实现决定的返回值，交给 ItemTouchHelper
     */
    boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);
}
