package com.qualedex.application.widget;

import android.content.Context;

/**
 * Spacing of the home feed: product cells spaced as in product grids, full-width rows (banners,
 * ads) only below.
 */
public class HomeProductItemDecoration extends ProductDividerItemDecorationExt {

    public HomeProductItemDecoration(Context context, int spacingDp) {
        super(context, spacingDp);
    }
}
