/*
 * Drives the home product grid, which mixes products with advert and banner rows. Each loadData
 * call requests one page of products and hands them to the base list as type-0 items, dropping the
 * first eight on page 1. Page 1 also sends a separate advert request. Its results become type-1
 * advert rows and type-2 banner rows, which go to the adapter's setItems for interleaving.
 * Following a product requires login and is confirmed by the server before the local flag flips.
 * View model observers refresh the list when user data changes and redraw it when product data
 * changes.
 */
package com.qualedex.application.ui.product;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.K3Application;
import com.qualedex.application.http.model.AdvInfoResponse;
import com.qualedex.application.model.AdvChannelInfo;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseListFragment;
import com.qualedex.application.ui.viewmodel.FollowStateManager;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.widget.HomeProductItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import e5.HomeListItem;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import u4.ActivityNavigator;

import x4.ApiRequest;
import x4.RequestCallback;

import y4.AdvListRequest;
import y4.FollowProductRequest;
import y4.ProductListRequest;

public class HomeProductListFragment extends BaseListFragment<HomeListItem> {

    /**
     * The adapter is kept with its concrete type so that the advert callback can call setItems on
     * the same instance returned to the base class.
     */
    private HomeProductListAdapter adapter;
    private UserViewModel userViewModel;
    private ProductViewModel productViewModel;

    @Override
    protected void parseArguments() {

    }

    @Override
    protected RecyclerViewAdapter createAdapter() {
        adapter = new HomeProductListAdapter(getActivity());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // This grid has two columns; the adapter's span lookup makes the non-product rows full
        // width.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void loadAdverts() {
        List<AdvChannelInfo> channels = new ArrayList<>();
        channels.add(new AdvChannelInfo("AD_APPQ", 100));
        channels.add(new AdvChannelInfo("AD_APPRS", 100));
        ApiRequest<AdvInfoResponse> request = new AdvListRequest(channels);
        request.setCallback(new RequestCallback<AdvInfoResponse>() {

            @Override
            public void onSuccess(AdvInfoResponse data) {
                // Advert rows are built first and banner rows are appended after them, so every
                // advert row comes before any banner in insertion order.
                List<HomeListItem> advItems = createAdvItems(
                        data.AD_APPQ.items, data.AD_APPRS.items);
                AdvInfoResponse.AdvInfo adBanner = data.ADBANNER;
                if (adBanner != null) {
                    // 轮播广告每 7 条分为一组
                    List<Advert> allItems = adBanner.items;
                    // Example: 16 banner adverts give two full groups, 0 to 6 and 7 to 13. A
                    // remainder of 2 gives a third group, 14 to 15, so 3 banner rows in all.
                    int bannerGroupSize = allItems.size() / 7;
                    int remainder = allItems.size() % 7;
                    for (int i = 0; i < bannerGroupSize; i++) {
                        // subList returns views over adBanner.items, not copies.
                        List<Advert> activityItems = allItems.subList(i * 7, (i + 1) * 7);
                        advItems.add(createBannerItem(activityItems));
                    }
                    if (remainder > 0) {
                        int from = bannerGroupSize * 7;
                        int to = from + remainder;
                        List<Advert> activityItems = allItems.subList(from, to);
                        advItems.add(createBannerItem(activityItems));
                    }
                }
                // The new list replaces any rows set earlier. A failed request leaves the previous
                // rows in place.
                adapter.setItems(advItems);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        request.submit(this);
    }


    @Override
    protected void loadData(final int page) {
        // The advert request is sent only for the first page, and neither request waits for the
        // other.
        if (page == 1) {
            loadAdverts();
        }
        ApiRequest<Group<Product>> request = new ProductListRequest(1, page, null, null);
        request.setCallback(new RequestCallback<Group<Product>>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Group<Product> data) {
                if (page == 1) {
                    // 第一页跳过前 8 个商品
                    List<Product> products = data.getList().subList(Math.min(8, data.getList().size()), data.getList().size());
                    List<HomeListItem> items = createProductItems(products);
                    onLoadSuccess(items, data.getTotalSize());
                } else {
                    List<HomeListItem> items = createProductItems(data.getList());
                    onLoadSuccess(items, data.getTotalSize());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                onLoadFailure(msg);
            }
        });
        request.execute(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // Pull-to-refresh is off, so the list reloads from the user data observer.
        refreshLayout.setEnableRefresh(false);
        // The 4dp padding is applied on the left, top and right only.
        int margin = DensityUtils.dp2px(4.0F);
        recyclerView.setPadding(margin, margin, margin, 0);
        recyclerView.addItemDecoration(new HomeProductItemDecoration(getActivity(), 4));

        userViewModel = K3UIKit.getViewModel(UserViewModel.class);
        userViewModel.getUserData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o != null) {
                    // 用户信息变更，刷新列表
                    refresh();
                }
            }
        });
        productViewModel = K3UIKit.getViewModel(ProductViewModel.class);
        productViewModel.getProductData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // A redraw makes onBindItemViewData read each product's follow state from the
                // product manager again.
                if (o != null && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private List<HomeListItem> createProductItems(List<Product> products) {
        List<HomeListItem> items = new ArrayList<>();
        for (Product product : products) {
            items.add(new HomeListItem(0, product));
        }
        return items;
    }

    private HomeListItem createBannerItem(List<Advert> items) {
        return new HomeListItem(2, items);
    }

    /**
     * Example: 5 first-channel and 4 second-channel adverts give max(5/2, 4/3) = 2 rows. Row 0
     * gets [0, 1] and [0, 1, 2], and row 1 gets [2, 3] and [3]. First-channel advert 4 is left
     * out. A channel with fewer than its group size contributes no rows of its own.
     */
    private List<HomeListItem> createAdvItems(List<Advert> adv1, List<Advert> adv2) {
        List<HomeListItem> items = new ArrayList<>();
        int adv1Size = adv1 != null ? adv1.size() : 0;
        int adv2Size = adv2 != null ? adv2.size() : 0;
        int group1Size = adv1Size == 0 ? 0 : adv1Size / 2;
        int group2Size = adv2Size == 0 ? 0 : adv2Size / 3;
        int groupSize = Math.max(group1Size, group2Size);
        for (int i = 0; i < groupSize; i++) {
            List<Advert> adv1Items = new ArrayList<>();
            if (i * 2 < adv1Size) {
                adv1Items.add(adv1.get(i * 2));
                if (i * 2 + 1 < adv1Size) {
                    adv1Items.add(adv1.get(i * 2 + 1));
                }
            }
            List<Advert> adv2Items = new ArrayList<>();
            if (i * 3 < adv2Size) {
                adv2Items.add(adv2.get(i * 3));
                if (i * 3 + 1 < adv2Size) {
                    adv2Items.add(adv2.get(i * 3 + 1));
                    if (i * 3 + 2 < adv2Size) {
                        adv2Items.add(adv2.get(i * 3 + 2));
                    }
                }
            }
            items.add(new HomeListItem(1, adv1Items, adv2Items));
        }
        return items;
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // This is reached only from the follow icon, the one child view bound in the adapter.
        // Users who are not logged in are sent to login instead.
        if (K3Application.getInstance().getUserManager().isLogin()) {
            Product product = listAdapter.getItem(position).getProduct();
            toggleFollow(product);
        } else {
            ActivityNavigator.startLoginActivity(getActivity());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only product items open a detail page; taps on other types are ignored.
        HomeListItem item = adapter.getItem(position);
        if (item.getType() == 0) {
            ActivityNavigator.startProductDetailActivity(getActivity(), item.getProduct().getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 关注/取消商品
     *
     * @param product 商品
     */
    private void toggleFollow(final Product product) {
        // A value of -1 asks to unfollow and 1 asks to follow, based on the current flag.
        int followState = product.isFollow() ? -1 : 1;
        ApiRequest<String> request = new FollowProductRequest(product.getId(), followState);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String data) {
                // The local flag flips only after the server confirms. FollowStateManager is then
                // told the product id.
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }
                FollowStateManager.getInstance().notifyFollowChanged(product.getId());
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the flag stays unchanged and only the message is shown.
                showToast(msg);
            }
        });
        request.submit(this);
    }
}
