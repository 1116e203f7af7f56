/*
 * Item offsets for a grid, split so that every cell in a row gives up the same total space and
 * each gap between neighbours equals the spacing. Items before headerCount get no offset, and the
 * column comes from the index counted after the headers. For HORIZONTAL grids the offsets move
 * onto the other axis.
 */
package com.qualedex.component.widget.recyclerview

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal spacing of [spacingDp] dp between the cells of a grid with [spanCount] columns (rows when
 * [orientation] is HORIZONTAL). The first [headerCount] items get none; [includeEdge] also puts
 * the spacing along the outer edges.
 */
class GridSpacingItemDecoration(
    context: Context,
    private val spanCount: Int,
    spacingDp: Int,
    private val orientation: Int,
    private val headerCount: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    constructor(context: Context, spanCount: Int, spacingDp: Int, includeEdge: Boolean) :
        this(context, spanCount, spacingDp, RecyclerView.VERTICAL, 0, includeEdge)

    constructor(context: Context, spanCount: Int, spacingDp: Int, orientation: Int, includeEdge: Boolean) :
        this(context, spanCount, spacingDp, orientation, 0, includeEdge)

    /**
     * Converts dp to px, rounded to the nearest pixel: 10 dp at density 2.625 gives 26.
     */
    private val spacing = (spacingDp * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition < headerCount) return
        val position = adapterPosition - headerCount
        val column = position % spanCount
        val start: Int
        val end: Int
        val top: Int
        val bottom: Int
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get start/end 30/10, 20/20 and 10/30.
            // Every cell gives up 40 and each inner gap is 30.
            start = spacing - column * spacing / spanCount
            end = (column + 1) * spacing / spanCount
            top = if (position < spanCount) spacing else 0
            bottom = spacing
        } else {
            // Without edges the same grid gets 0/20, 10/10 and 20/0, and each gap is again 30.
            // Only rows after the first get top spacing.
            start = column * spacing / spanCount
            end = spacing - (column + 1) * spacing / spanCount
            top = if (position >= spanCount) spacing else 0
            bottom = 0
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            // Rect.set takes left, top, right, bottom, so here the column spacing goes above and
            // below each cell and the row spacing goes to its sides.
            outRect.set(top, start, bottom, end)
        } else {
            outRect.set(start, top, end, bottom)
        }
    }
}
