/*
 * Shows a row of five sort buttons above a merchant's product list and turns each tap into a key
 * and label pair, sent to one listener as onFilterChanged(TYPE_SORT, ...). onClick moves the
 * selected state to the tapped button and resets both arrow icons. It then updates sortType, which
 * holds the current order so that repeated taps on popularity or price flip between ascending and
 * descending. The listener can be set at any time; taps before that still update selection, icons
 * and sortType but report nothing.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.widget.FilterPopupWindow;

import app.config.DrawableIds;
import app.config.LayoutIds;
import app.config.ViewIds;

public class MerchantProductListFilterToolbar extends FrameLayout implements View.OnClickListener {

    /**
     * The only type value this toolbar reports; every onFilterChanged call passes it.
     */
    public static final int TYPE_SORT = 1;

    /**
     * The button currently shown as selected, or null until the first tap. Each tap clears this
     * button's flag before selecting the new one, so at most one button is highlighted.
     */
    private View selectedView;
    private Context mContext;
    private FilterPopupWindow mPopupWindow;
    private TextView btn_composite, btn_updatetime, btn_publishtime, btn_price, btn_popularity;

    private OnItemSelectedListener mOnSelectedListener;
    private FilterMenu mFilterMenu;

    /**
     * Current order code: 0 for btn_composite, 1 for update time, 6 for publish time, 2 and 3 for
     * popularity ascending and descending, 4 and 5 for price ascending and descending. It starts
     * at 0, before any button is highlighted.
     */
    private int sortType = 0;

    /**
     * Receives the key and label for the chosen sort; it is called directly from onClick on the UI
     * thread.
     */
    public interface OnItemSelectedListener {
        void onFilterChanged(int type, KeyValue filterItem);
    }

    public MerchantProductListFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public MerchantProductListFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantProductListFilterToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: inflates the layout into this view and routes all five
     * buttons' clicks to onClick.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(LayoutIds.layout_merchant_product_list_filter_toolbar, this);

        btn_composite = findViewById(ViewIds.btn_composite);
        btn_updatetime = findViewById(ViewIds.btn_updatetime);
        btn_publishtime = findViewById(ViewIds.btn_publishtime);
        btn_price = findViewById(ViewIds.btn_price);
        btn_popularity = findViewById(ViewIds.btn_popularity);

        btn_composite.setOnClickListener(this);
        btn_updatetime.setOnClickListener(this);
        btn_publishtime.setOnClickListener(this);
        btn_price.setOnClickListener(this);
        btn_popularity.setOnClickListener(this);
    }

    /**
     * Only popularity and price show direction arrows, so these are the only two icons put back to
     * the neutral drawable.
     */
    private void resetOrderIcons() {
        btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_normal, 0);
        btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_normal, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_composite) {// 综合排序
            if (selectedView != null) selectedView.setSelected(false);
            selectedView = v;
            selectedView.setSelected(true);

            // Resetting first means that moving from price or popularity to a fixed sort removes
            // any arrow left from before.
            resetOrderIcons(); // 重置价格图标
            sortType = 0;
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, new KeyValue("All", "综合排序"));
            }

        } else if (id == ViewIds.btn_updatetime) { // 更新时间
            if (selectedView != null) selectedView.setSelected(false);
            selectedView = v;
            selectedView.setSelected(true);

            resetOrderIcons(); // 重置价格图标
            sortType = 1;
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, new KeyValue("updateTimeDESC", "更新时间"));
            }
        } else if (id == ViewIds.btn_publishtime) { // 发布时间
            if (selectedView != null) selectedView.setSelected(false);
            selectedView = v;
            selectedView.setSelected(true);

            resetOrderIcons(); // 重置价格图标
            sortType = 6;
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, new KeyValue("createTimeDESC", "发布时间"));
            }
        } else if (id == ViewIds.btn_popularity) { // 人气
            if (selectedView != null) selectedView.setSelected(false);
            selectedView = v;
            selectedView.setSelected(true);

            resetOrderIcons(); // 重置普通图标
            KeyValue filterItem;
            // Toggle: only a repeat tap from ascending (2) goes to descending (3); from 3 or any
            // other code the order becomes ascending. For example, three taps on popularity give
            // 2, then 3, then 2.
            if (sortType == 2) {
                sortType = 3;
                btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_desc, 0);
                filterItem = new KeyValue("popularityDESC", "人气高到低");
            } else {
                sortType = 2;
                btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_asc, 0);
                filterItem = new KeyValue("popularityASC", "人气低到高");
            }
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, filterItem);
            }
        } else if (id == ViewIds.btn_price) { // 价格
            if (selectedView != null) selectedView.setSelected(false);
            selectedView = v;
            selectedView.setSelected(true);

            resetOrderIcons(); // 重置普通图标
            KeyValue filterItem;
            // Same toggle on codes 4 and 5. Switching from popularity at 3 to price gives 4,
            // ascending, because the previous code is not 4.
            if (sortType == 4) {
                sortType = 5;
                btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_desc, 0);
                filterItem = new KeyValue("priceDESC", "价格高到低");
            } else {
                sortType = 4;
                btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_sort_asc, 0);
                filterItem = new KeyValue("priceASC", "价格低到高");
            }
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, filterItem);
            }
        }
    }

    public void setFilterMenu(FilterMenu filterMenu) {
        this.mFilterMenu = filterMenu;
    }

    /**
     * Replaces any earlier listener; passing null silences reports but leaves selection and icons
     * working.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

}
