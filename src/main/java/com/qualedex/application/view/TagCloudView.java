/*
 * Extends TagFlowView with an adapter of small outlined label views and a tap callback.
 * setMerchantTagList wraps a copy of the labels in a new adapter. Every child added to the view
 * gets a click handler that reports that child's index among the children at the moment of the
 * tap.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualedex.component.widget.flowview.TagFlowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow of tags: either a merchant's label list ({@link #setMerchantTagList}) or the views of an
 * adapter; a tapped tag is reported with its position.
 */
public class TagCloudView extends TagFlowView {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * Read only when a tag is tapped, so it can be set before or after the tags.
     */
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            if (onTagClickListener != null) onTagClickListener.onTagClick(indexOfChild(v));
        });
    }

    /**
     * Like {@link #setMerchantTagList}, kept to a single row.
     */
    public void setMerchantLimitTagList(List<String> tags) {
        // The limit is set on the view itself, and setMerchantTagList never resets it.
        setMaxRow(1);
        setMerchantTagList(tags);
    }

    /**
     * Shows the labels as small outlined tags; null or empty clears them.
     */
    public void setMerchantTagList(List<String> tags) {
        // A copy, so later changes to the caller's list do not reach the adapter; null becomes no
        // tags.
        final List<String> items = tags == null ? new ArrayList<>() : new ArrayList<>(tags);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a fresh view on every call; convertView is not reused.
                float density = getResources().getDisplayMetrics().density;
                TextView tag = new TextView(getContext());
                tag.setText(items.get(position));
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tag.setTextColor(Color.parseColor("#FF5A1F"));
                // 4 dp at the sides and 1 dp above and below, each truncated to whole pixels.
                tag.setPadding((int) (4 * density), (int) density, (int) (4 * density), (int) density);
                GradientDrawable border = new GradientDrawable();
                // Half a dp, but at least 1 px: density 1.5 gives 1 px, and density 4 gives 2 px.
                border.setStroke((int) Math.max(1, density / 2), Color.parseColor("#FF5A1F"));
                border.setCornerRadius(2 * density);
                tag.setBackground(border);
                return tag;
            }
        });
    }
}
