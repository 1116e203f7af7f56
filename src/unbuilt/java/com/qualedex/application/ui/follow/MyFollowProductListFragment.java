/*
 * Lists the user's followed products in a paged list with a category tab bar, a filter toolbar
 * (price range, sort, status) and a keyword box. The category menu arrives with the first
 * successful page and is stored once. refreshMenus then builds tab labels with an "all" tab
 * prepended, and tab positions map back to categories shifted by one. Each filter change or search
 * writes into filterParams or sortKey and calls refresh, and loadPage reads those plus the current
 * keyword for every page. Unfollowing a row removes it locally and broadcasts the change through
 * both ActivityNavigator and FollowStateManager.
 */
package com.qualedex.application.ui.follow;

import android.view.View;
import android.widget.EditText;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.FollowProductGroup;
import com.qualedex.application.model.FollowProductMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.FollowProductListAdapter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListFragment;
import com.qualedex.application.ui.viewmodel.FollowStateManager;
import com.qualedex.application.view.FollowProductListFilterToolbar;
import com.qualedex.application.view.TabOptionToolbar;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import u4.ActivityNavigator;

import x4.ApiRequest;
import x4.RequestCallback;

import y4.FollowProductListRequest;
import y4.FollowProductRequest;

// 我的宝贝
public class MyFollowProductListFragment extends BaseProductListFragment {

    TabOptionToolbar tabOptionToolbar;
    FollowProductListFilterToolbar filterToolbar;

    private EditText searchEditText;
    /**
     * Holds category_id, price_range and status; loadPage reads exactly these three keys.
     */
    private Map<String, String> filterParams = new HashMap<>();
    /**
     * Stays null until the first successful load, and tab clicks are ignored while it is null.
     */
    private List<FollowProductMenu> categoryMenus;

    /**
     * Stays null until a sort option is chosen.
     */
    private String sortKey;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new FollowProductListAdapter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_product;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabOptionToolbar = (TabOptionToolbar) rootView.findViewById(R.id.tabOptionToolbar);
        filterToolbar = (FollowProductListFilterToolbar) rootView.findViewById(R.id.productListFilterToolbar);

        tabOptionToolbar.setOnSelectedClickListener(new TabOptionToolbar.OnSelectedClickListener() {
            @Override
            public void onClick(int position) {
                // Hides the keyboard before every tab change.
                DensityUtils.hideSoftInput(searchEditText);
                if (categoryMenus != null) {
                    // Position 0 is the "all" tab added in refreshMenus, so position p maps to
                    // categoryMenus[p-1]. For example, menus A(3) and B(5) give tabs all(8), A(3),
                    // B(5), and tapping position 2 filters by B's category id.
                    if (position > 0) {
                        FollowProductMenu menu = categoryMenus.get(position - 1);
                        filterParams.put("category_id", menu.getCategory_id());
                    } else {
                        filterParams.remove("category_id");
                    }
                    refresh();
                }
            }
        });

        // Stays hidden until refreshMenus finds a category menu.
        filterToolbar.setVisibility(View.GONE);

        // 构造筛选菜单
        filterToolbar.setProductMenu(K3Application.getInstance().getSettingConfigManager().getProductMenu());
        filterToolbar.setOnItemSelectedListener(new FollowProductListFilterToolbar.OnItemSelectedListener() {
            @Override
            public void onSelectedClick(int typeId, KeyValue keyValue) {
                DensityUtils.hideSoftInput(searchEditText);
                // An unknown typeId changes nothing but still triggers a refresh.
                switch (typeId) {
                    case 1: // 价格区间
                        filterParams.put("price_range", keyValue.getKey());
                        break;
                    case 2: // 综合排序
                        sortKey = keyValue.getKey();
                        break;
                    case 3:
                        // Status is stored as given; an empty key is kept rather than cleared.
                        filterParams.put("status", keyValue.getKey());
                        break;
                }
                refresh();
            }
        });

        // Looked up after the listeners are set. loadPage reads this field, so loads depend on
        // initViews having run first.
        searchEditText = (EditText) findViewById(R.id.et_keyword);

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only refreshes; loadPage reads the keyword from the box. Any typed
                // text therefore also applies to loads started by tab or filter changes.
                DensityUtils.hideSoftInput(v);
                // 关键字搜索
                refresh();
            }
        });
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadPage(int page) {
        // A key that was never set yields null, which is passed to the request as is.
        String status = filterParams.get("status");
        String priceRange = filterParams.get("price_range");
        String categoryId = filterParams.get("category_id");

        // 商品关键字搜索
        String keyword = searchEditText.getText().toString();

        // The keyword is passed even when empty.
        ApiRequest<FollowProductGroup<Product>> api = new FollowProductListRequest(page, keyword, sortKey, status, priceRange, categoryId);
        api.setCallback(new RequestCallback<FollowProductGroup<Product>>() {
            @Override
            public void onSuccess(FollowProductGroup<Product> data) {
                // Menus are taken from the first successful response only, and later responses do
                // not replace them. If getCategorys returns null, refreshMenus hides both toolbars
                // and the next success tries again.
                if (categoryMenus == null) {
                    categoryMenus = data.getCategorys();
                    refreshMenus();
                }
                onLoadSuccess(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int code, String msg) {
                onLoadFailure(msg);
            }
        });
        api.execute(this);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Any child click the adapter reports is treated as an unfollow; a logged-out user is sent
        // to login instead.
        if (K3Application.getInstance().getUserManager().isLogin()) {
            Product product = adapter.getItem(position);
            cancelFollowProduct(product);
        } else {
            ActivityNavigator.startLoginActivity(getActivity());
        }
    }

    // 取消收藏
    private void cancelFollowProduct(final Product product) {
        // Always -1, since this list only unfollows.
        ApiRequest<String> api = new FollowProductRequest(product.getId(), -1);
        api.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The row is removed only after the server succeeds. Both follow-change channels
                // then receive the product id.
                adapter.getList().remove(product);
                adapter.notifyDataSetChanged();
                checkEmpty();
                // 发送关注状态改变通知
                ActivityNavigator.notifyProductFollowChanged(product.getId(),-1);
				// 关注状态更新通知
				FollowStateManager.getInstance().notifyChanged(product.getId());
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        api.submit(this);
    }

    // 刷新可选相关宝贝
    private void refreshMenus() {
        // With no menus, both toolbars are hidden and no tabs are built.
        if (categoryMenus == null) {
            tabOptionToolbar.setVisibility(View.GONE);
            filterToolbar.setVisibility(View.GONE);
            return;
        }
        tabOptionToolbar.setVisibility(View.VISIBLE);
        filterToolbar.setVisibility(View.VISIBLE);

        List<FollowProductMenu> menus = categoryMenus; // 关注宝贝分类数据
        List<String> keyValues = new ArrayList<>(); // 宝贝分组菜单
        // totalCount sums each menu's num for the "all" tab, and each label reads Name(num).
        int totalCount = 0;
        int count = menus.size();
        for (int i = 0; i < count; i++) {
            FollowProductMenu menu = menus.get(i);
            keyValues.add(menu.getName() + "(" + menu.getNum() + ")");
            totalCount = totalCount + menu.getNum();
        }

        // 添加全部宝贝静态数据
        keyValues.add(0, "全部宝贝(" + totalCount + ")");
        // The "all" label was inserted at index 0, which shifts each category one position right,
        // as the tab click handler expects.
        tabOptionToolbar.setStrings(keyValues);
    }
}
