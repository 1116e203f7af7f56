/*
 * Shows Daifa items as a vertical RecyclerView on top of BaseListFragment's paging. The first page
 * comes from the hosting activity through showGroup, and later pages come from loadData. Each
 * row's buttons open a detail page that carries one HTML field of the item.
 */
package com.qualedex.application.ui.daifa;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualedex.application.R;
import com.qualedex.application.model.Daifa;
import com.qualedex.application.model.DaifaGroup;
import com.qualedex.application.ui.adapter.DaifaListAdpter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListFragment;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;

import navigation.ActivityNavigator;

import http.ApiRequest;
import http.RequestCallback;

import api.DaifaGroupRequest;

public class DaifaListFragment extends BaseListFragment<Daifa> {

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 8));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new DaifaListAdpter(getActivity());
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Looks up the row's item by adapter position. The detail title is the item's title
        // followed by a fixed suffix, and the content is the promise, terms or rate text for the
        // three buttons respectively. Other child ids are ignored.
        Daifa daifa = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_contacts_daifa:
                ActivityNavigator.startCommonDetailActivity(getActivity(), daifa.getTitle() + "服务承诺", daifa.getPromise());
                break;
            case R.id.btn_explain:
                ActivityNavigator.startCommonDetailActivity(getActivity(), daifa.getTitle() + "服务说明", daifa.getTerms());
                break;
            case R.id.btn_rate:
                ActivityNavigator.startCommonDetailActivity(getActivity(), daifa.getTitle() + "快递费率", daifa.getRate());
                break;
        }
    }

    /**
     * Feeds an already fetched group into the same success path that loadData uses, passing the
     * group's total size for paging.
     */
    public void showGroup(DaifaGroup group) {
        onLoadSuccess(group.getList(), group.getTotalSize());
    }

    @Override
    protected void loadData(int page) {
        // Sends the same request as the activity, but for the given page. Success and failure are
        // both handed back to BaseListFragment.
        ApiRequest<DaifaGroup> request = new DaifaGroupRequest(page, "", "");
        request.setCallback(new RequestCallback<DaifaGroup>() {

            @Override
            public void onSuccess(DaifaGroup data) {
                onLoadSuccess(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                onLoadFailure(error_msg);
            }
        });
        request.execute(this);
    }
}
