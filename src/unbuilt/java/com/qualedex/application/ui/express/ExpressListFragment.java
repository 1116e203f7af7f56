/*
 * Lists express entries for one company, or for all of them, using BaseListFragment paging.
 * newInstance stores the company id in the arguments, initData reads it back, and loadData adds it
 * as a filter parameter on each page request. Row buttons open the company's homepage in a web
 * view or dial its number.
 */
package com.qualedex.application.ui.express;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualedex.application.R;
import com.qualedex.application.model.Express;
import com.qualedex.application.model.Group;
import com.qualedex.application.ui.adapter.ExpressListAdpter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListFragment;
import com.qualedex.application.util.EmptyViewFactory;

import navigation.ActivityNavigator;

import phone.DialHelper;

import http.ApiRequest;
import http.RequestCallback;

import api.ExpressListRequest;

public class ExpressListFragment extends BaseListFragment<Express> {

    private String expressId;

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        // Requires the arguments bundle set by newInstance, since the bundle is read without a
        // null check.
        Bundle bundle = getArguments();
        expressId = bundle.getString("expressId");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new ExpressListAdpter(getActivity());
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {
        Express express = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_website:
                // A missing homepage shows a toast and opens nothing.
                if (TextUtils.isEmpty(express.getHomepage())) {
                    toast("官网地址为空！");
                    return;
                }
                ActivityNavigator.startWebViewActivity(getActivity(), express.getTitle(), express.getHomepage());
                break;
            case R.id.btn_contacts:
                // Prefers the mobile number and falls back to the hotline. It shows a toast only
                // when both are empty.
                if (!TextUtils.isEmpty(express.getMobile())) {
                    DialHelper.dial(getActivity(), express.getMobile());
                } else if (!TextUtils.isEmpty(express.getHotline())) {
                    DialHelper.dial(getActivity(), express.getHotline());
                } else {
                    toast("客服热线为空！");
                }
                break;
        }
    }

    @Override
    protected void loadData(int page) {
        // The filter stays null when expressId is null or empty, so the request goes out without a
        // company filter, as for a tab with no id.
        String express_id = null;
        if (!TextUtils.isEmpty(expressId)) {
            express_id = EmptyViewFactory.putParam(null, "express_id", expressId);
        }
        ApiRequest<Group<Express>> request = new ExpressListRequest(page, express_id, "");
        request.setCallback(new RequestCallback<Group<Express>>() {

            @Override
            public void onSuccess(Group<Express> data) {
                // Both outcomes go back to BaseListFragment, which receives the total size along
                // with the page's items.
                onLoadSuccess(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                onLoadFailure(error_msg);
            }
        });
        request.execute(this);
    }

    /**
     * Factory used by ExpressListActivity for each tab. The id travels in the arguments bundle
     * under "expressId", the key that initData reads.
     */
    public static Fragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("expressId", id);
        Fragment fragment = new ExpressListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
