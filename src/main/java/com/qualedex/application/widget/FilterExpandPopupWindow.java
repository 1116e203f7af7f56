/*
 * Builds a full-width white list in a scroll view, with one row per area from setData. The row
 * whose key equals the key of the given selected item is highlighted. A row tap passes that item
 * to the listener and then closes the popup. Unlike FilterPopupWindow, it leaves the items'
 * selected flags alone, so the caller must pass the current area back on the next setData.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualedex.application.model.KeyValue;

import java.util.List;

/**
 * Drop-down list of areas with the current one marked; tapping an area reports it and closes the
 * window.
 */
public class FilterExpandPopupWindow extends PopupWindow {

    public interface OnCheckedChangeListener {
        void onCheckedChange(KeyValue kv);
    }

    private final Context context;
    private final LinearLayout list;
    private OnCheckedChangeListener listener;

    public FilterExpandPopupWindow(Context context) {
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

    public void setData(List<KeyValue> items, KeyValue selected) {
        // Old rows are dropped first, so repeated calls don't pile up rows; null items leave the
        // list empty.
        list.removeAllViews();
        if (items == null) return;
        for (KeyValue item : items) {
            // Compared by key, not by identity, so a selected item taken from another list still
            // matches. TextUtils.equals also treats two null keys as equal.
            boolean isSelected = selected != null && TextUtils.equals(selected.getKey(), item.getKey());
            TextView row = FilterPopupWindow.row(context, item.getName(), isSelected);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onCheckedChange(item);
                dismiss();
            });
            list.addView(row);
        }
    }
}
