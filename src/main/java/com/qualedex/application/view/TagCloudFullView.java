/*
 * A TagCloudView whose setSearchHistoryTagList only forwards to setMerchantTagList; it sets no row
 * limit of its own.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Tag cloud of the search history, all rows shown.
 */
public class TagCloudFullView extends TagCloudView {

    public TagCloudFullView(Context context) {
        super(context);
    }

    public TagCloudFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSearchHistoryTagList(List<String> tags) {
        setMerchantTagList(tags);
    }
}
