/*
 * Lists the download records of one product below a fixed header row. initViews creates the
 * adapter with its header and attaches it. initData then requests the records by the product's id
 * and puts the result into that same adapter. loadLogs depends on logAdapter already existing,
 * which requires initViews to run before initData.
 */
package com.qualedex.application.ui.product;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductDownloadLog;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.application.ui.product.holder.ProductDownloadHeaderHolder;
import com.qualedex.application.widget.DividerItemDecoration;
import com.qualedex.component.widget.recyclerview.HeaderFooterValue;

import java.util.List;

import http.ApiRequest;
import http.RequestCallback;

import api.DownloadLogRequest;

public class ProductDownloadLogFragment extends BaseFragment {

    private Product product;

    private ProductDownloadLogAdapter logAdapter;

    public static Fragment newInstance(Product product) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        Fragment fragment = new ProductDownloadLogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 8));

        logAdapter = new ProductDownloadLogAdapter(getActivity());
        // The header is added before any data arrives, so it shows even while loading or when the
        // request fails.
        logAdapter.addHeaderViewHolder(ProductDownloadHeaderHolder.class, new HeaderFooterValue());
        recyclerView.setAdapter(logAdapter);
    }

    @Override
    protected void initArguments() {
        product = getArguments().getParcelable("product");
    }

    @Override
    protected void initData() {
        loadLogs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_download_log;
    }

    private void loadLogs() {
        // This reads the product id without a null check, so a product argument is required.
        ApiRequest<List<ProductDownloadLog>> request = new DownloadLogRequest(product.getId());
        request.setCallback(new RequestCallback<List<ProductDownloadLog>>() {
            @Override
            public void onSuccess(List<ProductDownloadLog> result) {
                // This replaces the adapter's list with the server result and rebinds all rows.
                logAdapter.setList(result);
                logAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        request.sendGet(this);
    }
}
