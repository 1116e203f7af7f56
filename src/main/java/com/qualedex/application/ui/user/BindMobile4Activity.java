/*
 * Shows the new mobile number and the new password received as the "new_mobile" and "password"
 * extras. Tapping submit sends the user to the home screen.
 */
package com.qualedex.application.ui.user;

import android.view.View;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

import app.navigation.AppNavigator;

public class BindMobile4Activity extends BaseActivity implements View.OnClickListener {

    private String newMobile;
    private String password;

    @Override
    protected void readIntentExtras() {
        // A missing extra is null, and the string concatenation in initView then displays the text
        // "null".
        newMobile = getIntent().getStringExtra("new_mobile");
        password = getIntent().getStringExtra("password");
    }

    @Override
    protected void initView() {

        setActionBarTitle("更换手机号");
        setContentView(R.layout.activity_mysetting_bind_mobile4);

        TextView tvMobile = findViewById(R.id.tv_mobile);
        TextView tvPassword = findViewById(R.id.tv_password);
        tvMobile.setText("已绑手机号：" + newMobile);
        tvPassword.setText("新密码：" + password);

        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                bindMobile();
                break;
        }
    }

    private void bindMobile() {
        // This only navigates; nothing is sent to a server here.
        AppNavigator.openHome(getActivity());
    }
}
