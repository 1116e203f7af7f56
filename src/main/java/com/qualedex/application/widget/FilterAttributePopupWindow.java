/*
 * Builds a full-width popup with a scroll area of groups above a reset button and a confirm
 * button; each group shows a title and a flow of tags. Tapping a tag flips the selected flag on
 * that group's KeyValue item. The selection therefore lives in the caller's objects and survives
 * closing and reopening. Reset clears every flag and rebuilds the tags. Confirm gives the listener
 * the map built by collect and closes the popup.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.view.TagCloudView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Attribute filter: one group of toggles per filter group, with reset and confirm. Confirm
 * reports the chosen keys: groups "category", "state" and "price_range" under "category_id",
 * "status" and "price_range", every other group's keys together under "prop"; keys joined by ",".
 */
public class FilterAttributePopupWindow extends PopupWindow {

    public interface OnCheckedChangeListener {
        void onCheckedChange(HashMap<String, String> map);
    }

    private final Context context;
    private final LinearLayout groupsView;
    /**
     * Holds the caller's list itself rather than a copy; reset, showGroups and collect all read
     * it.
     */
    private List<KeyValueGroup> groups = new ArrayList<>();
    private OnCheckedChangeListener listener;

    public FilterAttributePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        groupsView = new LinearLayout(context);
        groupsView.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(groupsView);
        // The scroll area is fixed at half the screen height, even when the groups need less.
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
        LinearLayout buttons = new LinearLayout(context);
        TextView reset = button("重置", Color.parseColor("#333333"));
        reset.setOnClickListener(v -> {
            // The items themselves are changed, so collect and later openings see the cleared
            // state.
            for (KeyValueGroup group : groups) {
                if (group.getList() == null) continue;
                for (KeyValue item : group.getList()) item.setSelected(false);
            }
            // Rebuilt rather than only restyled, so the tags show the cleared flags.
            showGroups();
        });
        TextView confirm = button("确定", Color.parseColor("#FF5A1F"));
        confirm.setOnClickListener(v -> {
            // When nothing is chosen the listener gets an empty map; the popup closes even without
            // a listener.
            if (listener != null) listener.onCheckedChange(collect());
            dismiss();
        });
        buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(String text, int color) {
        // Reuses the list-row look of FilterPopupWindow, then centres the text and recolours it.
        TextView button = FilterPopupWindow.row(context, text, false);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        return button;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<KeyValueGroup> groups) {
        // Null becomes an empty list, so showGroups and collect never iterate over null.
        this.groups = groups == null ? new ArrayList<>() : groups;
        showGroups();
    }

    private void showGroups() {
        groupsView.removeAllViews();
        for (KeyValueGroup group : groups) {
            TextView title = FilterPopupWindow.row(context, group.getName(), false);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            groupsView.addView(title);
            // A group without items still gets its title and an empty tag flow.
            final List<KeyValue> items = group.getList() == null ? new ArrayList<>() : group.getList();
            List<String> names = new ArrayList<>();
            for (KeyValue item : items) names.add(item.getName());
            TagCloudView tags = new TagCloudView(context);
            tags.setMerchantTagList(names);
            // Flags already set on the items are shown at once, so a reopened popup keeps earlier
            // choices.
            markSelected(tags, items);
            tags.setOnTagClickListener(position -> {
                // The tag's position indexes items, because the tags were built from the names in
                // the same order.
                KeyValue item = items.get(position);
                item.setSelected(!item.isSelected());
                markSelected(tags, items);
            });
            groupsView.addView(tags);
        }
    }

    private void markSelected(TagCloudView tags, List<KeyValue> items) {
        // Bounded by both counts. Selected tags are drawn opaque and the others at half alpha.
        for (int i = 0; i < tags.getChildCount() && i < items.size(); i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            boolean selected = items.get(i).isSelected();
            tag.setSelected(selected);
            tag.setAlpha(selected ? 1f : 0.5f);
        }
    }

    private HashMap<String, String> collect() {
        HashMap<String, String> map = new HashMap<>();
        List<String> props = new ArrayList<>();
        for (KeyValueGroup group : groups) {
            List<String> keys = new ArrayList<>();
            if (group.getList() != null) {
                for (KeyValue item : group.getList()) {
                    // Items with an empty or null key are left out even when selected.
                    if (item.isSelected() && !TextUtils.isEmpty(item.getKey())) keys.add(item.getKey());
                }
            }
            // Groups with no chosen key add nothing, so the map never holds an empty value.
            if (keys.isEmpty()) continue;
            // Example: a category group with keys 3 and 7 chosen gives category_id "3,7". A group
            // color with red chosen and a group size with L chosen give prop "red,L", in group
            // order.
            if ("category".equals(group.getKey())) {
                map.put("category_id", TextUtils.join(",", keys));
            } else if ("state".equals(group.getKey())) {
                map.put("status", TextUtils.join(",", keys));
            } else if ("price_range".equals(group.getKey())) {
                map.put("price_range", TextUtils.join(",", keys));
            } else {
                props.addAll(keys);
            }
        }
        if (!props.isEmpty()) map.put("prop", TextUtils.join(",", props));
        return map;
    }
}
