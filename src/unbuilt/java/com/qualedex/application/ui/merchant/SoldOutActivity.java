/*
 * Shows a merchant's delisted products as a vertical list. The merchant id comes from the
 * "merchant_id" extra, and the product adapter is switched into sold-out mode. loadData requests
 * the given page through MerchantProductRequest and hands the returned list and total size to the
 * base class, or hands the failure message to onLoadFailure.
 */
package com.qualedex.application.ui.merchant;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.ui.product.ProductListAdapter;

import network.ApiRequest;
import network.RequestCallback;

import api.MerchantProductRequest;

/**
 * 店铺下架商品
 */
public class SoldOutActivity extends BaseProductListActivity {

    /**
     * Keeps the adapter created in createAdapter so that it can be set to sold-out mode before
     * being returned.
     */
    private ProductListAdapter productAdapter;
    private String merchantId;

    @Override
    protected void initData() {
        merchantId = getIntent().getStringExtra("merchant_id");
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("下架商品");
        // Pull-up loading is turned off on the refresh layout, so this screen offers no load-more
        // gesture.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        productAdapter = new ProductListAdapter(this);
        // Sold-out mode is set before the adapter is handed to the list.
        productAdapter.setSoldOut(true);
        return productAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContextForImage(), RecyclerView.VERTICAL, false);
    }

    @Override
    protected void loadData(final int page) {
        ApiRequest<Group<Product>> apiRequest = new MerchantProductRequest(page, merchantId, "", 0);
        apiRequest.setCallback(new RequestCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> data) {
                // The list and the server's total size go to the base class together, which lets
                // it tell how many products exist overall.
                onLoadSuccess(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int code, String message) {
                onLoadFailure(message);
            }
        });
        apiRequest.execute(this);
    }
}
