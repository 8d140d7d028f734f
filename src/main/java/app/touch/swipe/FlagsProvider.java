/*
 * Supplies per-holder drag and swipe direction flags, used in place of SwipeCallback's
 * layout-based defaults.
 */
package app.touch.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface FlagsProvider {

    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder);

    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder);
}
