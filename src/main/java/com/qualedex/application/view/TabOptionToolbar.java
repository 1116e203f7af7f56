/*
 * Puts one text tab per title into a horizontal row inside a scroll view, and styles the tabs from
 * two fields: the selected index and the seasonal flag. setStrings rebuilds and restyles the tabs,
 * while setSelected and setSeasonalTopicStyle store their field and restyle. Because of this the
 * three calls can come in any order. A tab tap selects that tab before the listener hears its
 * index.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A horizontally scrolling row of text tabs; one is selected, and a tap selects it and reports
 * its index.
 */
public class TabOptionToolbar extends HorizontalScrollView {

    public interface OnSelectedClickListener {
        void onClick(int position);
    }

    private final LinearLayout container;
    private OnSelectedClickListener listener;
    /**
     * Not checked against the tab count, so an index outside the range leaves every tab
     * unselected.
     */
    private int selectedIndex = 0;
    private boolean seasonalStyle = false;

    public TabOptionToolbar(Context context) {
        this(context, null);
    }

    public TabOptionToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabOptionToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setOnSelectedClickListener(OnSelectedClickListener listener) {
        this.listener = listener;
    }

    public void setStrings(List<String> titles) {
        container.removeAllViews();
        // Null leaves the row empty; the selected index is kept for the next titles.
        if (titles == null) return;
        // 12 dp; each tab gets that much at the sides and half of it, 6 dp, above and below.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // Copied into a final local so each lambda keeps its own position.
            final int index = i;
            tab.setOnClickListener(v -> {
                // Restyled before the listener runs, so the new selection is already drawn when
                // the listener hears of it.
                setSelected(index);
                if (listener != null) listener.onClick(index);
            });
            container.addView(tab);
        }
        updateTabs();
    }

    /**
     * Marks the tab at index as selected; kept for tabs set later.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        updateTabs();
    }

    /**
     * The seasonal-topic page draws the tabs in dark text on its own background.
     */
    public void setSeasonalTopicStyle(boolean seasonal) {
        seasonalStyle = seasonal;
        updateTabs();
    }

    private void updateTabs() {
        // Only the selected tab's colour depends on the style; unselected tabs use the same grey
        // in both styles.
        int selectedColor = seasonalStyle ? Color.parseColor("#333333") : Color.parseColor("#FF5A1F");
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            boolean selected = i == selectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectedColor : Color.parseColor("#666666"));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
