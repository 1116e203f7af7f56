/*
 * Shows a titled page of HTML-formatted text, with the title and content taken from the launching
 * intent's "title" and "content" extras. readIntentExtras must run before initView, because
 * initView uses the stored values.
 */
package com.qualedex.application.ui.common;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

public class CommonDetailActivity extends BaseActivity {

    private String title;
    private String content;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initView() {
        setActionBarTitle(title);
        setContentView(R.layout.activity_common_detail);
        TextView contentView = (TextView) findViewById(R.id.tv_content);
        // A null or empty content shows a fixed placeholder message rather than an empty view.
        if (TextUtils.isEmpty(content)) {
            contentView.setText("没有内容");
        } else {
            contentView.setText(Html.fromHtml(content));
        }
    }

    @Override
    protected void initData() {

    }
}
