/*
 * Lists the merchants the user follows in a paged list, with a filter toolbar for supply area,
 * sort order and merchant attribute. Each selection updates filterParams or sortKey and then calls
 * refresh. loadPage sends the filters and sort key with the page number and hands the result to
 * onLoadSuccess or onLoadFailure. Tapping a row opens merchant detail. The row buttons open
 * detail, start a chat, or unfollow, and an unfollow removes the row locally once the server
 * agrees.
 */
package com.qualedex.application.ui.follow;

import android.text.TextUtils;
import android.view.View;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.adapter.FollowMerchantListAdapter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.merchant.BaseMerchantListFragment;
import com.qualedex.application.util.EmptyViewFactory;
import com.qualedex.application.util.EventTracker;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;

import java.util.HashMap;
import java.util.Map;

import u4.ActivityNavigator;

import x4.ApiRequest;
import x4.RequestCallback;

import y4.FollowMerchantListRequest;
import y4.UnfollowMerchantRequest;

// 我的商家
public class MyFollowMerchantListFragment extends BaseMerchantListFragment {

    /**
     * Looked up in initViews and only hidden there.
     */
    ActionBarLayout actionBar;
    MerchantListFilterToolbar filterToolbar;

    /**
     * Holds the filters sent with every page request; this class writes only the district and
     * supplier_type keys. Values persist across refreshes until overwritten or removed.
     */
    private Map<String, String> filterParams = new HashMap<>();
    /**
     * Stays null until a sort option is chosen, and is passed to the request as is.
     */
    private String sortKey;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new FollowMerchantListAdapter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant;
    }

    @Override
    protected void initViews() {
        super.initViews();
        actionBar = (ActionBarLayout) rootView.findViewById(R.id.actionbar);
        filterToolbar = (MerchantListFilterToolbar) rootView.findViewById(R.id.merchantListFilterToolbar);

        // 隐藏标题栏
        actionBar.setVisibility(View.GONE);

        // 构造筛选菜单
        filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getMerchantMenu());
        filterToolbar.setOnSelectClickListener(new MerchantListFilterToolbar.OnSelectedListener() {
            @Override
            public void onSelectedClick(int typeId, KeyValue keyValue) {
                // Each known typeId logs a tracking event and updates a filter. Every typeId,
                // including unknown ones, still triggers the refresh after the switch.
                switch (typeId) {
                    case 1: // 供货区域
                        EventTracker.onEvent(getActivity(), "seller_area", keyValue.getName());
                        // An empty key clears the area filter. Otherwise the value is stored as
                        // "key:name", so key 12 with name East becomes "12:East".
                        if (!TextUtils.isEmpty(keyValue.getKey())) {
                            filterParams.put("district", keyValue.getKey() + ":" + keyValue.getName());
                        } else {
                            filterParams.remove("district");
                        }
                        break;
                    case 2: // 商家排序
                        EventTracker.onEvent(getActivity(), "seller_sort", keyValue.getKey());
                        sortKey = keyValue.getKey();
                        break;
                    case 3: // 商家属性
                        EventTracker.onEvent(getActivity(), "seller_attribute_screen", keyValue.getKey());
                        // Unlike district, the attribute is stored even when its key is empty, so
                        // this entry is never removed once set.
                        filterParams.put("supplier_type", keyValue.getKey());
                        break;
                }
                refresh();
            }

            @Override
            public void onChanged(boolean changed) {
                // Only redraws the current rows; it does not reload.
                adapter.notifyDataSetChanged();
            }
        });

        // Needs at least one decoration already on the RecyclerView, because
        // removeItemDecorationAt throws for an out-of-range index. That first decoration is then
        // swapped for a LinearItemDecoration.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 8));
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadPage(int page) {
        // The whole filter map becomes a single string argument for the request.
        String filterParamsJson = EmptyViewFactory.toJson(filterParams);
        ApiRequest<Group<Merchant>> api = new FollowMerchantListRequest(page, filterParamsJson, sortKey);
        api.setCallback(new RequestCallback<Group<Merchant>>() {
            @Override
            public void onSuccess(Group<Merchant> data) {
                // Hands the page's items and the server's total count to the base class.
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
    public void onItemClick(View view, final int position) {
        // The position indexes the adapter's current list.
        final Merchant model = adapter.getItem(position);
        ActivityNavigator.startMerchantDetailActivity(getActivity(), model.getUid());
    }

    @Override
    public void onItemChildClick(View view, final int position) {
        final Merchant model = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_merchant:
                ActivityNavigator.startMerchantDetailActivity(getActivity(), model.getUid());
                break;
            // Chat is started through whichever activity is current, which must be a BaseActivity
            // for the cast to succeed.
            case R.id.btn_contact:
                ((BaseActivity) K3Application.getInstance().getCurrentActivity()).startChat(model.getUid(), null);
                break;
            case R.id.btn_cancel:
                cancelFollow(model);
                break;
        }
    }

    // 取消关注
    private void cancelFollow(final Merchant merchant) {
        // Always -1, because this screen only unfollows.
        int change = -1;
        ApiRequest<String> api = new UnfollowMerchantRequest(merchant.getUid(), change);
        api.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The merchant object is removed from the adapter list and everything is redrawn.
                // checkEmpty then runs so the base class can react if the last row is gone.
                adapter.getList().remove(merchant);
                adapter.notifyDataSetChanged();
                checkEmpty();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the row stays and only the message is shown.
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        api.submit(this);
    }
}
