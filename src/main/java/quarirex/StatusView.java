/*
 * An ItemTouchHelper callback, attached in the constructor, handles left swipes. It allows them
 * only while an index listener is set and makes the swipe threshold the menu width's share of the
 * row. It paints the menu area under the row during the swipe, and on a completed swipe it rebinds
 * the row before it reports the position.
 */
package quarirex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.drag.IndexListener;

/**
 * List with a swipe menu: a row swiped to the left shows a delete area of the menu width; a
 * swipe past it reports the row's position to the index listener and lets the row slide back.
 */
public class StatusView extends RecyclerView {
    private int menuWidth;
    @Nullable
    private IndexListener indexListener;
    private final Paint menuPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StatusView(@NonNull Context context) {
        this(context, null);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 72 dp in pixels, for example 198 px at density 2.75.
        menuWidth = (int) (72 * getResources().getDisplayMetrics().density);
        menuPaint.setColor(0xFFE5484D);
        // A layout manager set through the layout attributes is kept; a vertical linear one is
        // added only when none exists.
        if (getLayoutManager() == null) setLayoutManager(new LinearLayoutManager(context));
        new ItemTouchHelper(new MenuCallback()).attachToRecyclerView(this);
    }

    /** Width in pixels of the menu shown behind a swiped row. */
    public void setMenuWidth(int width) {
        // Negative widths become 0. The threshold is then 0, and no menu is drawn while the finger
        // is down.
        menuWidth = Math.max(0, width);
    }

    public int getMenuWidth() {
        return menuWidth;
    }

    public void setIndexListener(@Nullable IndexListener listener) {
        indexListener = listener;
    }

    private final class MenuCallback extends ItemTouchHelper.SimpleCallback {
        MenuCallback() {
            // No drag directions and left swipes only.
            super(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder,
                @NonNull ViewHolder target) {
            return false;
        }

        @Override
        public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            // Returning 0 turns swiping off while no listener would receive the position.
            return indexListener == null ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
        }

        @Override
        public float getSwipeThreshold(@NonNull ViewHolder viewHolder) {
            int width = viewHolder.itemView.getWidth();
            // The result is the fraction of the row's width that ends the swipe. For example, a
            // 198 px menu on a 1080 px row gives about 0.18. An unmeasured row falls back to half
            // its width.
            return width <= 0 ? 0.5f : Math.min(1f, (float) menuWidth / width);
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
            int position = viewHolder.getBindingAdapterPosition();
            Adapter<?> adapter = getAdapter();
            // Rebinding the row through notifyItemChanged brings the swiped row back into place,
            // and only then is its position reported.
            if (adapter != null && position != NO_POSITION) adapter.notifyItemChanged(position);
            if (indexListener != null && position != NO_POSITION) indexListener.onPositionChanged(position);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                @NonNull ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The offset is limited to the menu width. For example, dX -300 with a 198 px menu
            // gives -198.
            float shown = Math.max(dX, -menuWidth);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && shown < 0) {
                View item = viewHolder.itemView;
                // The strip grows leftward from the row's right edge by the shown offset.
                c.drawRect(item.getRight() + shown, item.getTop(), item.getRight(), item.getBottom(), menuPaint);
            }
            // While the finger is down, the row moves no further than the menu width. After
            // release, the raw dX is passed on so the settle animation is not clamped.
            super.onChildDraw(c, recyclerView, viewHolder, isCurrentlyActive ? shown : dX, dY, actionState,
                    isCurrentlyActive);
        }
    }
}
