/*
 * Shows the browsing history held in FollowCacheManager as a three-column grid, grouped by the day
 * each product was created. loadData rebuilds the list from that cache. It groups products by
 * their yyyy-MM-dd string and sorts the groups, and the sectioned adapter draws one section per
 * group. Tapping a product opens its detail page. The "more" action fetches the product from the
 * server and opens an action sheet to follow or unfollow it, or to drop it from the cache, after
 * which the grid is regrouped.
 */
package com.qualedex.application.ui.follow;

import a5.ActionSheetDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.follow.adapter.CountSectionAdapter;
import com.qualedex.component.widget.StatusLayout;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import b5.ProductDateGroup;

import f6.DateFormatter;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import u4.ActivityNavigator;

import v4.FollowCacheManager;

import x4.ApiRequest;
import x4.RequestCallback;

import y4.GetProductRequest;
import y4.FollowProductRequest;

// 我的足迹
public class MyBrowseProductListActivity extends BaseActivity {

    /**
     * Only used to hide the loading view; nothing here shows it again, since the list comes from a
     * local cache.
     */
    private StatusLayout statusLayout;
    /**
     * Receives ProductDateGroup sections in refreshList, so it has to exist before loadData runs.
     */
    private CountSectionAdapter productAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initView() {
        setActionBarTitle("我的足迹");

        statusLayout = (StatusLayout) findViewById(R.id.pageLoadingView);
        statusLayout.hide();
        productAdapter = new CountSectionAdapter(this);
        // "More" opens the action sheet for the product's id, while a plain tap goes straight to
        // the detail page.
        productAdapter.setOnProductClickListener(new CountSectionAdapter.OnProductClickListener() {
            @Override
            public void onMoreClick(Product product) {
                showProductDialog(product.getId());
            }

            @Override
            public void onItemClick(Product product) {
                ActivityNavigator.startProductDetailActivity(getActivity(), product.getId());
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(productAdapter);
        // Adds 4dp of horizontal padding on each side around the grid cells.
        recyclerView.setPadding(DensityUtils.dp2px(4.0F), 0, DensityUtils.dp2px(4.0F), 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // The sectioned lookup tells the 3-column grid how many columns each adapter position
        // spans, so sections can break across full rows.
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(productAdapter, gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // Every load rebuilds from the local cache; no network request is made for the list
        // itself.
        refreshList();
    }

    // 收藏
    private void toggleFollow(Product product) {
        // A null product is ignored because the request needs its id.
        if (product == null) {
            return;
        }
        // The delta comes from the state before the request: a followed product sends -1 and an
        // unfollowed one sends +1, and the same value is broadcast on success.
        int change = product.isFollow() ? -1 : 1;
        ApiRequest<String> request = new FollowProductRequest(product.getId(), change);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                // The local flag flips only after the server accepts. For example, isFollow true
                // gives change -1, the flag becomes false, and listeners receive (id, -1).
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }
                ActivityNavigator.notifyProductFollowChanged(product.getId(), change);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the flag is left unchanged and only the message is shown.
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.submit(this);
    }

    // 显示操作商品对话框
    private void showProductDialog(String productId) {
        // Fetches the product again so the sheet reflects the follow state the server returns for
        // this id.
        ApiRequest<Product> api = new GetProductRequest(productId);
        api.setCallback(new RequestCallback<Product>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog shown here is hidden again in onFinish.
                showProgressDialog();
            }

            @Override
            public void onSuccess(Product data) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_product_handle, null);
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), view);
                TextView tv_follow = (TextView) view.findViewById(R.id.tv_follow);
                tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Passes the freshly fetched product, so toggleFollow computes its delta
                        // from that state.
                        toggleFollow(data);
                    }
                });
                // The label and top icon describe what a tap will do: "取消收藏" when already
                // followed, "收藏" otherwise.
                if (data.isFollow()) {
                    tv_follow.setText("取消收藏");
                    tv_follow.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_product_followed_bottom, 0, 0);
                } else {
                    tv_follow.setText("收藏");
                    tv_follow.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_product_follow_bottom, 0, 0);
                }

                TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Removal is local only: the id leaves the cache and the whole grid is
                        // regrouped, with no server call.
                        FollowCacheManager.getInstance().remove(productId);
                        refreshList();
                    }
                });

                Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        api.execute(this);
    }

    // 刷新列表
    private void refreshList() {
        // The order is: read the cache, group, sort, then replace the adapter list and redraw
        // everything.
        List<Product> products = FollowCacheManager.getInstance().getProducts();
        List<ProductDateGroup> items = groupProductsByDate(products);
        // HashMap.values() has no defined order, so this sort, using ProductDateGroup's own
        // ordering, is what orders the sections.
        Collections.sort(items);
        productAdapter.setList(items);
        productAdapter.notifyDataSetChanged();
    }

    // 分组
    private List<ProductDateGroup> groupProductsByDate(final List<Product> productList) {
        // Keeps one group per distinct date string; index records the order in which dates are
        // first seen.
        Map<String, ProductDateGroup> map = new HashMap<>();

        int index = 0;
        for (Product product : productList) {
            // Anything finer than a day is dropped, so products created on the same day share one
            // key.
            String date = DateFormatter.format(product.getCreate_time(), "yyyy-MM-dd");
            ProductDateGroup group = map.get(date);
            if (group == null) {
                group = new ProductDateGroup();
                group.setProducts(new ArrayList<Product>());
                group.setDate(date);
                // For products on days A, B, A in that order, A gets index 0 with two products and
                // B gets index 1 with one.
                group.setIndex(index);
                map.put(date, group);
                index++;
            }
            group.getProducts().add(product);
        }
        return new ArrayList<>(map.values());
    }
}
