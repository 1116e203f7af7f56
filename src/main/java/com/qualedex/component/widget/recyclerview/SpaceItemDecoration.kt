package com.qualedex.component.widget.recyclerview

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space of [spaceDp] dp between the items of a linear list laid out in [orientation]
 * (RecyclerView.HORIZONTAL or VERTICAL). The first [headerCount] items get none; with
 * [includeEdge] the space is also put before the first and after the last item.
 */
class SpaceItemDecoration @JvmOverloads constructor(
    context: Context,
    private val orientation: Int,
    spaceDp: Int,
    private val headerCount: Int = 0,
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    private val space = (spaceDp * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position < headerCount) return
        val last = state.itemCount - 1
        val before = if (includeEdge && position == headerCount) space else 0
        val after = if (position < last || includeEdge) space else 0
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0)
        } else {
            outRect.set(0, before, 0, after)
        }
    }
}
