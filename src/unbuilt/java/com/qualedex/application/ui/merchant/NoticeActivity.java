/*
 * Lists a merchant's notices inside a BaseListActivity. The merchant id comes from the "id" extra,
 * and NoticeAdapter renders the rows. loadData fetches the notice group and passes its list and
 * size to onLoadSuccess, or passes the error message to onLoadFailure.
 */
package com.qualedex.application.ui.merchant;

import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;

import network.ApiRequest;
import network.RequestCallback;

import api.MerchantNoticeRequest;

/**
 * 商家公告
 */
public class NoticeActivity extends BaseListActivity<Notice> {

    private String merchantId;

    @Override
    protected void initData() {
        // The id is read in initData, ahead of loadData, which builds the request from it.
        merchantId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("商家公告");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new NoticeAdapter(getContextForImage());
    }

    @Override
    protected void loadData(int page) {
        // The request is built from the merchant id only: it returns the whole list, so its size
        // is the total and no further page is asked for.
        ApiRequest<NoticeGroup<Notice>> apiRequest = new MerchantNoticeRequest(merchantId);
        apiRequest.setCallback(new RequestCallback<NoticeGroup<Notice>>() {
            @Override
            public void onSuccess(NoticeGroup<Notice> data) {
                // A null response calls neither onLoadSuccess nor onLoadFailure. A null list is
                // reported with a total of 0.
                if (data != null) {
                    onLoadSuccess(data.getList(), data.getList() == null ? 0 : data.getList().size());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                onLoadFailure(message);
            }
        });
        apiRequest.execute(this);
    }
}
