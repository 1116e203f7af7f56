package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a product grid: cells get the given spacing (dp) between columns and below each
 * row; rows spanning the whole width (headers, ads) and linear lists only get the space below.
 */
public class ProductDividerItemDecorationExt extends RecyclerView.ItemDecoration {

    private final int spacing;

    public ProductDividerItemDecorationExt(Context context, int spacingDp) {
        spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)
                || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() >= spanCount) {
            return;
        }
        int column = lp.getSpanIndex();
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
    }
}
