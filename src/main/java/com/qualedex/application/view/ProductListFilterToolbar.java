/*
 * Puts six buttons in a toolbar and reports the user's sort order, area and attribute choices to
 * one OnItemSelectedListener. The four sort buttons (composite, time, popularity, price) share one
 * selected-view slot and the sortType state. Popularity and price flip between descending and
 * ascending on repeated taps, while time offers a choice in a drop-down popup. Area and attribute
 * each open their own popup, built lazily from the FilterMenu and cached until setFilterMenu or
 * setFilterMenuProp drops it so the next open rebuilds from new data. Attribute choices are kept
 * in selectedAttributeParams so that a rebuilt attribute popup can restore its checked items.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.model.PropsKeyValue;
import com.qualedex.application.widget.FilterAttributePopupWindow;
import com.qualedex.application.widget.FilterExpandPopupWindow;
import com.qualedex.application.widget.FilterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.DrawableIds;
import app.config.LayoutIds;
import app.config.ViewIds;
import app.helper.AppInstallChecker;
import app.helper.Analytics;

public class ProductListFilterToolbar extends FrameLayout implements View.OnClickListener {

    /**
     * Type codes sent as the first argument of onFilterChanged, so the listener can tell an area
     * change from a sort change.
     */
    public static final int TYPE_AREA = 1;
    public static final int TYPE_SORT = 2;
    /**
     * Internal sort states held in sortType; the popularity and price pairs let a second tap on
     * the same button flip its direction.
     */
    private static final int SORT_COMPOSITE = 0;
    private static final int SORT_TIME = 1;
    private static final int SORT_POPULARITY_HIGH_TO_LOW = 2;
    private static final int SORT_POPULARITY_LOW_TO_HIGH = 3;
    private static final int SORT_PRICE_HIGH_TO_LOW = 4;
    private static final int SORT_PRICE_LOW_TO_HIGH = 5;

    private TextView btn_composite;
    private TextView btn_time;
    private TextView btn_popularity;
    private TextView btn_price;
    private TextView btn_area;
    private TextView btn_attribute;
    private View layout_area;
    /**
     * The sort button currently marked selected; updateSelectItemView clears it before marking a
     * new one.
     */
    private View currentSortSelectedView;

    private FilterMenu mFilterMenu;
    /**
     * Starts as composite to match btn_composite being marked selected in init.
     */
    private int sortType = SORT_COMPOSITE;
    private FilterPopupWindow mPopupWindow;
    private FilterAttributePopupWindow mAttributePopupWindow;
    private FilterExpandPopupWindow mAreaExpandPopupWindow;
    /**
     * These flags record whether a non-empty choice is active; the popup dismiss listeners use
     * them to decide whether the button stays highlighted after its popup closes.
     */
    private boolean attributeFilter = false;
    private boolean areaFilter = false;
    /**
     * A copy of the last chosen area, passed to the area popup on every open so it shows the
     * current choice; null when no area is set.
     */
    private KeyValue selectedArea;
    /**
     * The last attribute map from the attribute popup, keyed by names such as "prop",
     * "category_id", "status" and "price_range"; restoreAttributeSelection reads it when the popup
     * is rebuilt.
     */
    private final HashMap<String, String> selectedAttributeParams = new HashMap<>();

    private Context mContext;
    private OnItemSelectedListener mOnSelectedListener;
    /**
     * All three popups drop down below the whole toolbar rather than below the tapped button.
     */
    private View getPopupAnchor() {
        return this;
    }

    public ProductListFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public ProductListFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductListFilterToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view, routes every button to onClick, and marks composite as
     * the starting sort so the UI agrees with sortType.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_product_list_filter_toolbar, this);
        layout_area = findViewById(ViewIds.layout_area);
        btn_composite = findViewById(ViewIds.btn_composite);
        btn_time = findViewById(ViewIds.btn_time);
        btn_area = findViewById(ViewIds.btn_area);
        btn_price = findViewById(ViewIds.btn_price);
        btn_popularity = findViewById(ViewIds.btn_popularity);
        btn_attribute = findViewById(ViewIds.btn_attribute);

        btn_composite.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_price.setOnClickListener(this);
        btn_area.setOnClickListener(this);
        btn_popularity.setOnClickListener(this);
        btn_attribute.setOnClickListener(this);

        btn_composite.setSelected(true);
        currentSortSelectedView = btn_composite;
    }

    /**
     * Splits on commas or semicolons, trims each piece and drops empty ones; for example " 3, 7;;9
     * " gives {3, 7, 9}, and null or empty input gives an empty set.
     */
    private Set<String> parseSelectedKeys(String value) {
        Set<String> selectedKeys = new HashSet<>();
        if (TextUtils.isEmpty(value)) {
            return selectedKeys;
        }
        String[] items = value.split("[,;]");
        for (String item : items) {
            String key = item.trim();
            if (!TextUtils.isEmpty(key)) {
                selectedKeys.add(key);
            }
        }
        return selectedKeys;
    }

    /**
     * Each group reads its own stored value: "category" uses "category_id", "state" uses "status",
     * "price_range" uses "price_range", and any other group falls back to the "prop" set. Items
     * with an empty key are always cleared, and groups whose list is null are skipped.
     */
    private void restoreAttributeSelection(List<KeyValueGroup> groups) {
        Set<String> propKeys = parseSelectedKeys(selectedAttributeParams.get("prop"));
        for (KeyValueGroup group : groups) {
            Set<String> selectedKeys = propKeys;
            if ("category".equals(group.getKey())) {
                selectedKeys = parseSelectedKeys(selectedAttributeParams.get("category_id"));
            } else if ("state".equals(group.getKey())) {
                selectedKeys = parseSelectedKeys(selectedAttributeParams.get("status"));
            } else if ("price_range".equals(group.getKey())) {
                selectedKeys = parseSelectedKeys(selectedAttributeParams.get("price_range"));
            }

            List<KeyValue> list = group.getList();
            if (list == null) {
                continue;
            }
            for (KeyValue item : list) {
                item.setSelected(!TextUtils.isEmpty(item.getKey()) && selectedKeys.contains(item.getKey()));
            }
        }
    }

    //展开区域筛选弹窗
    private void showAreaExpandPopupWindow(View view) {
        // The popup and its listeners are created once; afterwards the dismiss listener keeps the
        // area button highlighted only while an area filter is active.
        view.setSelected(true);
        if (mAreaExpandPopupWindow == null) {
            mAreaExpandPopupWindow = new FilterExpandPopupWindow(mContext);
            mAreaExpandPopupWindow.setFocusable(true);
            mAreaExpandPopupWindow.setOutsideTouchable(true);
            mAreaExpandPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mAreaExpandPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    btn_area.setSelected(areaFilter);
                }
            });
            mAreaExpandPopupWindow.setOnCheckedChangeListener(new FilterExpandPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue kv) {
                    // A null kv or an empty key counts as clearing the area: the label goes back
                    // to its default and selectedArea becomes null, but the listener still
                    // receives kv as given.
                    areaFilter = kv != null && !TextUtils.isEmpty(kv.getKey());
                    selectedArea = areaFilter ? new KeyValue(kv.getKey(), kv.getName()) : null;
                    if (areaFilter) {
                        Analytics.onScreenEvent(getContext(), "area-screen", kv.getName());
                        btn_area.setText(kv.getName());
                    } else {
                        btn_area.setText("区域");
                    }

                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onFilterChanged(TYPE_AREA, kv);
                    }
                }
            });
        }
        // Data is set again on every open, not only on creation, so the popup reflects the current
        // FilterMenu and selectedArea.
        mAreaExpandPopupWindow.setData(AppInstallChecker.getAreaItems(mFilterMenu), selectedArea);
        mAreaExpandPopupWindow.showAsDropDown(getPopupAnchor(), 0, 0);
    }

    //显示属性筛选弹窗
    private void showFilterAttributePopupWindow(View view) {
        // Unlike the area popup, groups are loaded and their selection restored only when the
        // popup is created; while it stays cached it keeps its own state between openings.
        view.setSelected(true);
        if (mAttributePopupWindow == null) {
            mAttributePopupWindow = new FilterAttributePopupWindow(mContext);
            mAttributePopupWindow.setFocusable(true);
            mAttributePopupWindow.setOutsideTouchable(true);
            mAttributePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            List<KeyValueGroup> groups = AppInstallChecker.getAttributeGroups(mFilterMenu);
            restoreAttributeSelection(groups);
            mAttributePopupWindow.setData(groups);
            mAttributePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    btn_attribute.setSelected(attributeFilter);
                }
            });
            mAttributePopupWindow.setOnCheckedChangeListener(new FilterAttributePopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(HashMap<String, String> map) {
                    Analytics.onScreenEvent(getContext(), "attribute-screen", map.toString());
                    // The stored map is replaced rather than merged, so keys missing from the new
                    // map are forgotten; an empty map turns attributeFilter off.
                    selectedAttributeParams.clear();
                    selectedAttributeParams.putAll(map);
                    attributeFilter = !map.isEmpty();

                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onAttributeChanged(map);
                    }
                }
            });
        }
        mAttributePopupWindow.showAsDropDown(getPopupAnchor(), 0, 0);
    }

    //显示筛选弹窗
    private void showFilterPopupWindow(final View view, List<KeyValue> list) {
        // The popup and its listeners are created on the first call, so they keep the view from
        // that call; btn_time is the only caller.
        view.setSelected(true);
        if (mPopupWindow == null) {
            mPopupWindow = new FilterPopupWindow(mContext);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // After dismissal the time button stays highlighted only while time sorting is
                    // active.
                    if (sortType != SORT_TIME) {
                        view.setSelected(false);
                    }
                }
            });
            mPopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue data) {
                    // If time was already the current sort, updateSelectItemView first resets its
                    // label, which the chosen name then overwrites; a null choice leaves the
                    // default label.
                    updateSelectItemView(view);
                    if (data != null) {
                        Analytics.onScreenEvent(getContext(), "screen", data.getName());
                        btn_time.setText(data.getName());
                    } else {
                        btn_time.setText("时间");
                    }
                    sortType = SORT_TIME;
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onFilterChanged(TYPE_SORT, data);
                    }
                }
            });
        }
        // The option list is set again on every open.
        mPopupWindow.setData(list);
        mPopupWindow.showAsDropDown(getPopupAnchor(), 0, 0);
    }

    public void hideArea(boolean hide) {
        if (hide) {
            layout_area.setVisibility(View.VISIBLE);
            layout_area.setVisibility(View.GONE);
        } else {
            layout_area.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before a popularity or price tap sets its arrow, because it resets both toggle
     * icons to the neutral one. It also restores the time label when time was the previous sort.
     */
    private void updateSelectItemView(View view) {
        if (currentSortSelectedView == btn_time) {
            btn_time.setText("时间");
        }
        if (currentSortSelectedView != null) {
            currentSortSelectedView.setSelected(false);
        }
        currentSortSelectedView = view;
        currentSortSelectedView.setSelected(true);
        btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_default, 0);
        btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_default, 0);
    }

    @Override
    public void onClick(View view) {
        // Composite sort sends the fixed key "All".
        if (view.getId() == ViewIds.btn_composite) {
            //更新排序
            updateSelectItemView(view);
            sortType = SORT_COMPOSITE;
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, new KeyValue("All", "综合排序"));
            }
        } else if (view.getId() == ViewIds.btn_time) {
            // The two time options are built fresh on every tap and passed to the shared popup.
            List<KeyValue> list = new ArrayList<>();
            list.add(new KeyValue("updateTimeDESC", "更新时间"));
            list.add(new KeyValue("createTimeDESC", "发布时间"));
            showFilterPopupWindow(view, list);
        } else if (view.getId() == ViewIds.btn_popularity) {
            //更新排序
            updateSelectItemView(view);
            KeyValue data;
            // A first tap, or a tap after any other sort, gives descending; a tap while already
            // descending gives ascending. For example, composite, then popularity gives DESC, a
            // second tap gives ASC, and a third gives DESC again.
            if (sortType == SORT_POPULARITY_HIGH_TO_LOW) {
                sortType = SORT_POPULARITY_LOW_TO_HIGH;
                btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_asc, 0);
                data = new KeyValue("popularityASC", "人气低到高");
            } else {
                sortType = SORT_POPULARITY_HIGH_TO_LOW;
                btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_desc, 0);
                data = new KeyValue("popularityDESC", "人气高到低");
            }
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, data);
            }
        } else if (view.getId() == ViewIds.btn_price) {
            //更新排序
            updateSelectItemView(view);
            KeyValue data;
            // Same flip as popularity: descending unless price was already descending.
            if (sortType == SORT_PRICE_HIGH_TO_LOW) {
                sortType = SORT_PRICE_LOW_TO_HIGH;
                btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_asc, 0);
                data = new KeyValue("priceASC", "价格低到高");
            } else {
                sortType = SORT_PRICE_HIGH_TO_LOW;
                btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_desc, 0);
                data = new KeyValue("priceDESC", "价格高到低");
            }
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, data);
            }
        } else if (view.getId() == ViewIds.btn_area) {
            showAreaExpandPopupWindow(view);
        } else if (view.getId() == ViewIds.btn_attribute) {
            showFilterAttributePopupWindow(view);
        }
    }

    /**
     * Drops the cached area and attribute popups so the next open builds them from the new menu;
     * the time popup is untouched. selectedArea and selectedAttributeParams are kept, so earlier
     * choices are applied again to the new groups.
     */
    public void setFilterMenu(FilterMenu filterMenu) {
        this.mFilterMenu = filterMenu;

        if (mAreaExpandPopupWindow != null) {
            mAreaExpandPopupWindow.dismiss();
            mAreaExpandPopupWindow = null;
        }

        if (mAttributePopupWindow != null) {
            mAttributePopupWindow.dismiss();
            mAttributePopupWindow = null;
        }
    }

    /**
     * Creates the menu or its props holder when missing, replaces the property items, and clears
     * the selection flags on price range items together with the stored "price_range". Other
     * stored attribute params remain. The attribute popup is then dropped so it rebuilds with the
     * new props.
     */
    public void setFilterMenuProp(List<PropsKeyValue> items) {
        if (mFilterMenu == null) {
            mFilterMenu = new FilterMenu();
        }
        if (mFilterMenu.getProps() == null) {
            mFilterMenu.setProps(new FilterMenu.PropsBean());
        }
        mFilterMenu.getProps().setItems(items);
        if (mFilterMenu.getPrice_range() != null && mFilterMenu.getPrice_range().getItems() != null) {
            for (KeyValue item : mFilterMenu.getPrice_range().getItems()) {
                item.setSelected(false);
            }
        }
        selectedAttributeParams.remove("price_range");

        if (mAttributePopupWindow != null) {
            mAttributePopupWindow.dismiss();
            mAttributePopupWindow = null;
        }
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one; null is allowed because
     * every callback site checks for it.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onChangeListener) {
        this.mOnSelectedListener = onChangeListener;
    }

    /**
     * onFilterChanged carries TYPE_AREA or TYPE_SORT with the chosen KeyValue, which can be null
     * when an area or time popup reports no choice; onAttributeChanged carries the full attribute
     * map.
     */
    public interface OnItemSelectedListener {
        void onFilterChanged(int type, KeyValue kv);

        void onAttributeChanged(HashMap<String, String> attributes);
    }
}
