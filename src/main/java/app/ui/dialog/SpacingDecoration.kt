/*
 * Gives every list item left, right and bottom offsets of 12 dp and no top offset, so vertical
 * gaps come only from the bottom offsets.
 */
package app.ui.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.attribution.util.AppUtils

class SpacingDecoration : RecyclerView.ItemDecoration() {
    private val spacing: Int = AppUtils.dpToPx(12)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.apply {
            bottom = spacing
            right = spacing
            left = spacing
        }
    }
}
