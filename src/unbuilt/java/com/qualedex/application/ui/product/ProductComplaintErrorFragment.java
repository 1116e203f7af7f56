/*
 * Implements a product error-complaint form. It shows the product as brand&article number, fetches
 * the list of error types from the server, and shows them as a single-choice grid. On submit it
 * sends the chosen type and the typed description as a complaint. initViews reads the product, so
 * initArguments must run before it. typeAdapter exists only after the type request succeeds, which
 * gates submission.
 */
package com.qualedex.application.ui.product;

import dialog.ConfirmDialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import app.util.DensityUtils;

import navigation.ActivityNavigator;

import http.ApiRequest;
import http.RequestCallback;

import api.ComplaintRequest;
import api.ErrorTypeRequest;

public class ProductComplaintErrorFragment extends BaseFragment {

    private TextView productNameView;
    private RecyclerView errorTypeList;
    private EditText contentEdit;
    private Button submitButton;

    private ErrorTypeAdapter typeAdapter;

    private Product product;

    public static Fragment newInstance(Product product) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        Fragment fragment = new ProductComplaintErrorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        productNameView = findView(R.id.tv_product_name);
        // This dereferences the product without a null check, so the fragment must be created
        // through newInstance with a non-null product.
        productNameView.setText(product.getBrand() + "&" + product.getArticle_number());
        errorTypeList = findView(R.id.recyclerView);
        contentEdit = findView(R.id.et_content);
        submitButton = findView(R.id.btnSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is logged out, nothing is sent. A confirm dialog is shown whose
                // confirm button opens the login screen, and its cancel button has no listener, so
                // it only closes the dialog.
                if (K3Application.getInstance().getUserManager().isLogin()) {
                    submitComplaint();
                } else {
                    ConfirmDialog.create(getActivity(), "", "您需要先登录才能做此操作，是否去登录", R.string.ensure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.startLogin(getActivity());
                        }
                    }, R.string.cancel, null).show();
                }
            }
        });
    }

    @Override
    protected void initArguments() {
        product = getArguments().getParcelable("product");
    }

    @Override
    protected void initData() {
        loadErrorTypes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_complaint_error;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each request step is bracketed by the progress dialog: it is shown in onStart and hidden in
     * onFinish, whether the request succeeds or fails.
     */
    private void loadErrorTypes() {
        ApiRequest<Group<String>> request = new ErrorTypeRequest();
        request.setCallback(new RequestCallback<Group<String>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(Group<String> result) {
                // If the result or its list is null, typeAdapter stays null, and submitComplaint
                // then returns without any message.
                if (result == null || result.getList() == null) {
                    return;
                }
                typeAdapter = new ErrorTypeAdapter(getActivity());
                typeAdapter.setList(result.getList());
                typeAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The whole list is rebound so the previously highlighted cell loses its
                        // highlight and the tapped one gains it.
                        typeAdapter.setSelectedPosition(position);
                        typeAdapter.notifyDataSetChanged();
                    }
                });

                errorTypeList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                // The 4 dp is converted to pixels here. ComplaintSpacingDecoration applies it on
                // every side of each cell.
                errorTypeList.addItemDecoration(new ComplaintSpacingDecoration(DensityUtils.dp2px(4.0F)));
                errorTypeList.setAdapter(typeAdapter);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast("获取错误类型失败");
            }
        });
        request.sendGet(this);
    }

    private void submitComplaint() {
        // The checks run in this order: an empty description shows a toast, but a null product or
        // a missing type list returns silently.
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入问题描述");
            return;
        }
        if (product == null) {
            return;
        }
        if (typeAdapter == null) {
            return;
        }
        // The type sent is whatever selectedPosition points at. It starts at 0, so the first type
        // is sent when the user never taps one.
        ApiRequest<String> request = new ComplaintRequest(product.getId(), typeAdapter.getItem(typeAdapter.getSelectedPosition()), content);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                showToast("提交成功");
                // Only the description is cleared after success. The selected type stays as it
                // was.
                contentEdit.setText("");
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
        request.sendPost(this);
    }

    private class ErrorTypeAdapter extends BaseRecyclerAdapter<String> {

        /**
         * Defaults to 0, so the first type is highlighted before any tap.
         */
        private int selectedPosition = 0;

        public ErrorTypeAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, String item) {
            holder.setText(R.id.tv_content, item);

            // Highlighting compares the holder's current adapter position with the stored
            // selection. Every other cell is reset to the gray style, because recycled holders
            // keep their old colors otherwise.
            int position = holder.getAdapterPosition();
            if (selectedPosition == position) {
                holder.setTextColorRes(R.id.tv_content, R.color.common_theme);
                holder.setBackgroundRes(R.id.tv_content, R.drawable.bg_corner_theme_border_white);
            } else {
                holder.setTextColorRes(R.id.tv_content, R.color.gray_4c4c4c);
                holder.setBackgroundRes(R.id.tv_content, R.drawable.bg_corner_gray_border_white);
            }
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_complaint_error_type;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    private class ComplaintSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ComplaintSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every cell gets the spacing on all four sides. Neighbouring cells are therefore
            // separated by twice the spacing: 4 dp + 4 dp = 8 dp. The grid's outer edges get the
            // spacing once.
            outRect.right = outRect.left = spacing;
            outRect.bottom = outRect.top = spacing;
        }
    }

}
