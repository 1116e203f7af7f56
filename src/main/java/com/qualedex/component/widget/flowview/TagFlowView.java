/*
 * Wrapping row layout fed by a ListAdapter. Each data change reported to the registered observer
 * rebuilds every child from the adapter. onMeasure then decides where rows break, hides children
 * past the last allowed row and sizes the view. onLayout places the children that are still
 * visible, using the same break rule. The same 8 dp spacing goes between tags in a row and between
 * rows.
 */
package com.qualedex.component.widget.flowview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays out the adapter's item views left to right, wrapping into rows; rows beyond
 * {@link #setMaxRow} are not shown. Rebuilt whenever the adapter's data changes.
 */
public class TagFlowView extends ViewGroup {

    /**
     * Any value below 1 behaves like 1, because the first row is filled before the row limit is
     * ever checked.
     */
    private int maxRow = Integer.MAX_VALUE;
    private final int spacing;
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public TagFlowView(Context context) {
        this(context, null);
    }

    public TagFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this view.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
        requestLayout();
    }

    private void rebuild() {
        // Children are not recycled: each rebuild drops all views and asks the adapter for fresh
        // ones with no convert view.
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Rejecting other params types makes addView convert them through generateLayoutParams, so
     * every child ends up with MarginLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no limit, so all tags stay in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, usedWidth = 0, rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A break happens only when the row already holds a tag, so a tag wider than maxWidth
            // still gets a row of its own. With maxWidth 300, spacing 16, a row at 200 and a 100
            // px tag, the total is 316, so the tag wraps.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                if (rows >= maxRow) {
                    // Every later tag is dropped once the last allowed row is full.
                    for (int j = i; j < getChildCount(); j++) getChildAt(j).setVisibility(GONE);
                    break;
                }
                rows++;
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // This re-shows tags that an earlier measure, with a smaller width or row limit, had
            // hidden.
            child.setVisibility(VISIBLE);
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added here, because inside the loop only a break adds a row's
        // height.
        height += lineHeight;
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(measuredWidth,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // x minus the left padding equals the row width plus one spacing. That makes this the
            // same test as in onMeasure, so rows break at the same tags.
            if (x > getPaddingLeft() && x - getPaddingLeft() + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
