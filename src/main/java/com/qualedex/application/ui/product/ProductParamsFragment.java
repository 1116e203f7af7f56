/*
 * Shows a product's parameter list as name and value rows in a vertical list. initArguments reads
 * the product from the fragment arguments. initViews sets up the list and its spacing. initData
 * then builds the adapter and attaches it, so it needs initViews to have set recyclerView first.
 * Nothing is shown when the product or its parameter list is null.
 */
package com.qualedex.application.ui.product;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.component.widget.recyclerview.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class ProductParamsFragment extends BaseFragment {

    private Product product;

    private RecyclerView recyclerView;
    private ParamsAdapter paramsAdapter;

    public static Fragment newInstance(Product product) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        Fragment fragment = new ProductParamsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        if (product != null && product.getProps() != null) {
            // The adapter is created and attached only here, so the list stays empty when there is
            // no product or the parameter list is null.
            paramsAdapter = new ParamsAdapter(getActivity());
            paramsAdapter.setList(product.getProps());
            // Show a placeholder row when the product has no params
            if (product.getProps().size() == 0) {
                Product.PropsBean bean = new Product.PropsBean();
                bean.setPname("");
                bean.setVname("暂无数据");
                paramsAdapter.addItem(bean);
            }

            recyclerView.setAdapter(paramsAdapter);
        }
    }

    @Override
    protected void initViews() {
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Rect offsets are pixels, so this is 16 px, not 16 dp, and it does not scale with screen
        // density.
        recyclerView.addItemDecoration(new ParamsSpacingDecoration(16));
    }

    @Override
    protected void initArguments() {
        product = getArguments().getParcelable("product");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_params;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private final class ParamsAdapter extends BaseRecyclerAdapter<Product.PropsBean> {

        public ParamsAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, Product.PropsBean item) {
            // A named parameter renders as "name：value" across the two views. An item with an
            // empty or null name, such as the placeholder, moves its value into the title view
            // instead.
            if (!TextUtils.isEmpty(item.getPname())) {
                holder.setText(R.id.tv_title, item.getPname() + "：");
                holder.setText(R.id.tv_content, item.getVname());
            } else {
                holder.setText(R.id.tv_title, item.getVname());
                holder.setText(R.id.tv_content, "");
            }
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_product_param_item;
        }
    }

    private class ParamsSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ParamsSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first row gets spacing above it, so three rows get 16 above row 0 and 16
            // below every row, with no doubled gap between rows.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = outRect.bottom = spacing;
            } else {
                outRect.bottom = spacing;
            }
        }
    }
}
