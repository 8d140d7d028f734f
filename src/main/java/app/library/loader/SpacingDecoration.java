/*
 * Sets the offsets around each list row: 24 dp on the left and right, 16 dp between rows, and 32
 * dp above the first row and below the last. Adjacent offsets add up, so middle rows are 16 + 16 =
 * 32 dp apart.
 */
package app.library.loader;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.attribution.util.AppUtils;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final SoundListAdapter adapter;

    public final int edgeSpacing = AppUtils.dpToPx(24);
    public final int innerSpacing = AppUtils.dpToPx(16);
    public final int outerSpacing = AppUtils.dpToPx(32);

    public SpacingDecoration(SoundListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // The first-row case is checked first, so a one-item list gets 32 dp above and 16 dp
        // below, not 32 dp below.
        if (position == 0) {
            out.left = edgeSpacing;
            out.top = outerSpacing;
            out.right = edgeSpacing;
            out.bottom = innerSpacing;

            return;
        }

        // With an empty adapter this is -1, the same value returned for a view with no adapter
        // position.
        if (position == adapter.getItemCount() - 1) {
            out.left = edgeSpacing;
            out.top = innerSpacing;
            out.right = edgeSpacing;
            out.bottom = outerSpacing;

            return;
        }

        out.left = edgeSpacing;
        out.top = innerSpacing;
        out.right = edgeSpacing;
        out.bottom = innerSpacing;
    }

}
