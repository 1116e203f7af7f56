/*
 * Holds the HTML statement text and shows it in tv_content, inflating the same layout resource as
 * DaifaProcessFragment. setContent buffers the text in the content field until initView has found
 * the view.
 */
package com.qualedex.application.ui.daifa;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseFragment;

public class DaifaStatementFragment extends BaseFragment {

    private TextView contentView;

    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daifa_process;
    }

    @Override
    protected void initView() {
        contentView = (TextView) findView(R.id.tv_content);
        // Applies text buffered by a setContent call made before the view was created. Empty or
        // missing text leaves the view untouched.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    public void setContent(String content) {
        // Keep the content until the view has been created
        if (contentView == null) {
            this.content = content;
            return;
        }
        contentView.setText(Html.fromHtml(content));
    }
}
