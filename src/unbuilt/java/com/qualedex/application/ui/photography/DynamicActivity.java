/*
 * Lists a merchant's notices, one page per request. parseIntent reads the merchant id from the
 * intent, and each loadData call sends a DynamicListRequest for that id. The callback passes the
 * returned list and page total to the base list, or passes the error message on failure.
 */
package com.qualedex.application.ui.photography;

import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;

import x4.ApiRequest;
import x4.RequestCallback;

import y4.DynamicListRequest;

/**
 * 商家动态列表
 */
public class DynamicActivity extends BaseListActivity {

    /**
     * This is null when the intent carries no "photography_id" extra.
     */
    private String photographyId;

    @Override
    protected void loadData(int page) {
        ApiRequest<NoticeGroup<Notice>> request = new DynamicListRequest(photographyId);
        request.setCallback(new RequestCallback<NoticeGroup<Notice>>() {

            @Override
            public void onSuccess(NoticeGroup<Notice> data) {
                // A null response reports neither success nor failure to the base list.
                if (data != null) {
                    // The page total from the response is what the base list receives as its
                    // total.
                    onLoadSuccess(data.getList(), data.getPageTotal());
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
        setActionBarTitle("商家动态");
    }

    @Override
    protected void parseIntent() {
        photographyId = getIntent().getStringExtra("photography_id");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new PhotographyDynamicAdapter(getActivity());
    }
}
