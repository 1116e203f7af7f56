/*
 * Builds a full-width white list in a scroll view, with one row per item from setData, each
 * highlighted by the item's own selected flag. A row tap makes that item the only selected one in
 * the list, reports it and closes the popup, so reopening with the same list shows the last
 * choice. The static row helper also gives the other filter popups in this package their row look.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualedex.application.model.KeyValue;

import java.util.List;

/**
 * Drop-down list of filter choices; tapping one reports it and closes the window.
 */
public class FilterPopupWindow extends PopupWindow {

    public interface OnCheckedChangeListener {
        void onCheckedChange(KeyValue data);
    }

    private final Context context;
    private final LinearLayout list;
    private OnCheckedChangeListener listener;

    public FilterPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<KeyValue> items) {
        list.removeAllViews();
        // Null leaves the list empty once the old rows are cleared.
        if (items == null) return;
        for (KeyValue item : items) {
            TextView row = row(context, item.getName(), item.isSelected());
            row.setOnClickListener(v -> {
                // Identity comparison: only the tapped object stays selected, even if other items
                // have equal keys.
                for (KeyValue other : items) other.setSelected(other == item);
                if (listener != null) listener.onCheckedChange(item);
                dismiss();
            });
            list.addView(row);
        }
    }

    static TextView row(Context context, CharSequence text, boolean selected) {
        TextView row = new TextView(context);
        // 12 dp on every side; the text size is in sp, so it follows the user's font scale.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setText(text);
        row.setSelected(selected);
        row.setTextColor(selected ? Color.parseColor("#FF5A1F") : Color.parseColor("#333333"));
        return row;
    }
}
