/*
 * Builds a white filter bar in code with three equal-width label buttons and a check box. A tap on
 * a button fills one shared drop-down with the choices of its type, taken from the menu given to
 * setFilterMenu. The item the user then taps relabels that button and is passed to the listener
 * together with the type. The check box passes its new state on each toggle. setFilterMenu must
 * come before a tap, or the drop-down opens empty.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.FilterMenuKey;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.widget.FilterPopupWindow;

import java.util.ArrayList;
import java.util.List;

import app.helper.AppInstallChecker;

/**
 * Filter bar of merchant lists: area (type 1), sort (type 2) and merchant type (type 3) pickers
 * from the merchant filter menu, and a "大图" switch for the preview mode.
 */
public class MerchantListFilterToolbar extends LinearLayout {

    public interface OnSelectedListener {
        /**
         * type is 1, 2 or 3, as passed to addButton; value is forwarded even when it has no key,
         * and in that case the button shows its default label again.
         */
        void onFilterChanged(int type, KeyValue value);

        void onChanged(boolean previewEnabled);
    }

    private FilterMenu filterMenu;
    private OnSelectedListener listener;
    /**
     * Created on the first tap and then reused by all three buttons.
     */
    private FilterPopupWindow popupWindow;

    public MerchantListFilterToolbar(Context context) {
        this(context, null);
    }

    public MerchantListFilterToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantListFilterToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        addButton("区域", 1);
        addButton("排序", 2);
        addButton("类型", 3);
        CheckBox preview = new CheckBox(context);
        preview.setText("大图");
        // Fires only when the state changes, so nothing is reported for the initial unchecked
        // state.
        preview.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) listener.onChanged(checked);
        });
        addView(preview);
    }

    private void addButton(String text, int type) {
        TextView button = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTextColor(Color.parseColor("#333333"));
        button.setText(text);
        button.setOnClickListener(v -> showChoices(button, text, type));
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Empty lists stand in for a missing menu or missing items, so the drop-down can always be
     * filled. Any type other than 1 or 2 reads the supplier type.
     */
    private List<KeyValue> choices(int type) {
        if (filterMenu == null) return new ArrayList<>();
        if (type == 1) return AppInstallChecker.getAreaItems(filterMenu);
        FilterMenuKey key = type == 2 ? filterMenu.getSort() : filterMenu.getSupplier_type();
        return key == null || key.getItems() == null ? new ArrayList<>() : key.getItems();
    }

    private void showChoices(TextView button, String defaultText, int type) {
        if (popupWindow == null) {
            popupWindow = new FilterPopupWindow(getContext());
            // A focusable, outside-touchable window with a background lets a tap outside it or
            // Back close the drop-down.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Replaced at each opening so that the result goes to the button that was tapped. Example:
        // choosing an item whose key is "" sets the sort button back to its default label and
        // unselects it, yet the listener still gets type 2 and that item.
        popupWindow.setOnCheckedChangeListener(data -> {
            boolean chosen = data != null && !TextUtils.isEmpty(data.getKey());
            button.setText(chosen ? data.getName() : defaultText);
            button.setSelected(chosen);
            if (listener != null) listener.onFilterChanged(type, data);
        });
        popupWindow.setData(choices(type));
        // Anchored under the whole bar rather than under the tapped button.
        popupWindow.showAsDropDown(this, 0, 0);
    }

    public void setFilterMenu(FilterMenu filterMenu) {
        this.filterMenu = filterMenu;
    }

    public void setOnSelectClickListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
