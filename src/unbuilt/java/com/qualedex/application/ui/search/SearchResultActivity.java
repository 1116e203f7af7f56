/*
 * A product search result list built on BaseProductListActivity. The keyword and merchant id come
 * from the intent. loadProducts(page) builds a ProductListRequest from the keyword, merchantId,
 * sortKey and filterParams, then passes the products or the error message back to the base class.
 * Keyword edits, limited to one reload per 1000 ms, and filter toolbar selections update that
 * shared state and call reloadList, so each later page load uses the current values.
 */
package com.qualedex.application.ui.search;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.widget.ToolbarMenuPopupWindow;

import java.util.HashMap;
import java.util.Map;

import network.ApiRequest;
import network.RequestCallback;

import api.ProductListRequest;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseProductListActivity {

    private String keyword;
    ActionBarEditTextLayout actionBar;

    /**
     * Taken from p_merchant_id and passed unchanged to every request, even when it is absent.
     */
    private String merchantId;
    /**
     * Null until the toolbar reports position 2.
     */
    private String sortKey;
    private long lastSearchTime;
    /**
     * reloadList reads the keyword field when this runs, so the reload uses the latest typed text.
     */
    private final Runnable pendingReload = new Runnable() {
        @Override
        public void run() {
            lastSearchTime = System.currentTimeMillis();
            reloadList();
        }
    };

    ProductListFilterToolbar filterToolbar;
    /**
     * Filled by the toolbar and read on every load. Only district is ever removed, so other
     * filters stay set until they are overwritten.
     */
    private Map<String, String> filterParams = new HashMap<>();

    @Override
    protected void loadProducts(int page) {
        String category_id = filterParams.get("category_id");
        String prop = filterParams.get("prop");
        String district = filterParams.get("district");
        String price_range = filterParams.get("price_range");
        // The price merge stays local and leaves filterParams unchanged, so repeated loads do not
        // stack it. For example, prop "color:red" with price_range "100-200" sends
        // "color:red|price:100-200"; price alone sends "price:100-200"; prop alone is sent as it
        // is.
        if (!TextUtils.isEmpty(prop) && !TextUtils.isEmpty(price_range)) {
            prop += ("|" + "price:" + filterParams.get("price_range"));
        } else if (!TextUtils.isEmpty(price_range)) {
            prop = ("price:" + filterParams.get("price_range"));
        }

        ApiRequest<Group<Product>> listRequest = new ProductListRequest(page, merchantId, keyword, sortKey, category_id, prop, district);
        listRequest.setCallback(new RequestCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> data) {
                // The page's products and the total count go to the base class through
                // showProducts.
                showProducts(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showError(message);
            }
        });
        listRequest.execute(this);
    }

    @Override
    protected void parseIntent() {
        keyword = getIntent().getStringExtra("p_keyword");
        merchantId = getIntent().getStringExtra("p_merchant_id");
    }

    @Override
    protected void initView() {
        super.initView();

        filterToolbar = (ProductListFilterToolbar) findViewById(R.id.productListFilterToolbar);

        actionBar = new ActionBarEditTextLayout(this);
        actionBar.setLeftImageIcon(R.mipmap.actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setRightImageIcon(R.mipmap.icon_nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarMenuPopupWindow popupWindow = new ToolbarMenuPopupWindow(getContext());
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(v, 0, -30);
            }
        });
        // Set before the watcher is attached, so the initial text does not trigger a reload.
        actionBar.setEditText(keyword);
        actionBar.setKeywordChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is updated even when the text is empty. An empty box only cancels a
                // pending reload, but a toolbar reload then sends an empty keyword.
                keyword = s.toString();
                actionBar.removeCallbacks(pendingReload);
                if (!TextUtils.isEmpty(keyword)) {
                    long curTime = System.currentTimeMillis();
                    // Same 1000 ms throttle as the merchant search page; changes inside the window
                    // are sent once it ends.
                    if (curTime - lastSearchTime > 1000) {
                        lastSearchTime = curTime;
                        reloadList();
                    } else {
                        actionBar.postDelayed(pendingReload, 1000 - (curTime - lastSearchTime));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setActionBarLayout(actionBar);

        productListView.setEmptyMessage(getString(R.string.empty_content_product));

        filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getProductMenu());
        filterToolbar.setOnItemSelectedListener(new ProductListFilterToolbar.OnItemSelectedListener() {
            @Override
            public void onSelectedClick(int position, KeyValue filterItem) {
                // Position 1 stores the district as "key:name", or removes it when there is no
                // key; position 2 sets the sort key; position 3 sets prop. Any other position only
                // reloads.
                switch (position) {
                    default:
                        break;
                    case 1:
                        if (filterItem != null && !TextUtils.isEmpty(filterItem.getKey())) {
                            filterParams.put("district", filterItem.getKey() + ":" + filterItem.getName());
                        } else {
                            filterParams.remove("district");
                        }
                        break;
                    case 2:
                        sortKey = filterItem.getKey();
                        break;
                    case 3:
                        filterParams.put("prop", filterItem.getKey());
                        break;
                }
                reloadList();
            }

            @Override
            public void onSelectedClick(int position, HashMap<String, String> filterParam) {
                // Entries are merged over the existing ones: matching keys are overwritten and
                // none are removed.
                filterParams.putAll(filterParam);
                reloadList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_search;
    }
}
