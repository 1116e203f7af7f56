/*
 * Shows a product's detail page as an optional text header followed by its detail images, and
 * opens an image preview when an image is tapped. The whole list is built in initViews from the
 * product passed in the arguments, so no request is made and initData does nothing. initViews
 * reads product, so initArguments must run before it.
 */
package com.qualedex.application.ui.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.application.ui.product.holder.ImagesTextHeaderHolder;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import header.TextHeaderValue;

import java.util.ArrayList;

import navigation.ActivityNavigator;

public class ProductImagesFragment extends BaseFragment {

    private Product product;

    private RecyclerView recyclerView;
    private ProductImagesAdapter imagesAdapter;

    public static ProductImagesFragment newInstance(Product product) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        ProductImagesFragment fragment = new ProductImagesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        imagesAdapter = new ProductImagesAdapter(getActivity());
        // The text header is added only when the detail text is non-empty.
        if (!TextUtils.isEmpty(product.getDetail_txt())) {
            imagesAdapter.addHeaderViewHolder(ImagesTextHeaderHolder.class, new TextHeaderValue(product.getDetail_txt()));
        }
        imagesAdapter.setList(product.getDetail_images());
        imagesAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping position 0 does nothing. For other positions, the preview receives a
                // copy of the image list with its first image removed, and it opens at position -
                // 1. For example, tapping position 3 opens the shortened list at index 2, which
                // holds the image that was at index 3 in the full list. The first image never
                // appears in the preview.
                if (position > 0) {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.addAll(product.getDetail_images());
                    imgList.remove(0);
                    ActivityNavigator.startImagePreview(getActivity(), imgList, position - 1);
                }
            }
        });
        recyclerView.setAdapter(imagesAdapter);
    }

    @Override
    protected void initArguments() {
        product = getArguments().getParcelable("product");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_detail_img;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
