/*
 * Callback that receives a view holder and an ItemTouchHelper action state.
 */
package app.touch.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface ActionStateListener {

    void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);

}
