/*
 * Verifies the account's mobile number by SMS code before opening PasswordForgetModifyActivity
 * with the username and mobile from the launching intent. When that mobile is empty, the number
 * layout and submit button are hidden and another layout is shown. Either password button leads
 * straight to PasswordModifyActivity. Code requests use ModifySmsCodeCallback, which reaches back
 * into this activity through the package-private accessors and retrySmsRequest. The inner handler
 * runs the same one-second countdown on the code button.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

import util.PhoneValidator;

import network.ApiRequest;
import network.RequestCallback;

import api.CheckOldMobileRequest;
import api.SendSmsCodeRequest;

public class PasswordModifyVifyActivity extends BaseActivity implements View.OnClickListener {

    private TextView usernameView;
    private EditText mobileInput;
    private EditText smsCodeInput;
    private Button smsCodeButton;
    private Button submitButton;
    private Button passwordButton;

    private String username;
    private String mobile;

    private final int countdownMessage = 1;
    private int countdownSeconds = 60;
    /**
     * Built with the activity, so it runs on the main thread, and ModifySmsCodeCallback posts to
     * it through getCountdownHandler.
     */
    private Handler countdownHandler = new ModifyCountdownHandler();

    @Override
    protected void initData() {
        username = getIntent().getStringExtra("username");
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initView() {
        setTitleText("修改密码");
        setContentView(R.layout.activity_password_modify_vify);

        usernameView = (TextView) findViewById(R.id.tv_username);
        mobileInput = (EditText) findViewById(R.id.et_new_mobile);
        smsCodeInput = (EditText) findViewById(R.id.etSmsCode);
        smsCodeButton = (Button) findViewById(R.id.btnSmsCode);
        passwordButton=findViewById(R.id.btn_pwd);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        usernameView.setText("用户名：" + username);
        mobileInput.setText(mobile);

        LinearLayout llMobile=findViewById(R.id.mobileLayout);
        LinearLayout llNoneMobile=findViewById(R.id.noneMobileLayout);
        // Needs a mobile extra in the intent, as isEmpty is called on it directly, and an empty
        // number swaps in the layout without the number entry.
        if (mobile.isEmpty()) {
            llMobile.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

            llNoneMobile.setVisibility(View.VISIBLE);
        } else {
            llMobile.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);

            llNoneMobile.setVisibility(View.GONE);
        }

        findViewById(R.id.btnSmsCode).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btn_pwd).setOnClickListener(this);
        findViewById(R.id.btn_pwd2).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSmsCode:
                requestSmsCode();
                break;
            case R.id.btnSubmit:
                validateAndVerify();
                break;
            // Both buttons skip code verification and replace this screen with
            // PasswordModifyActivity, passing no extras.
            case R.id.btn_pwd:
            case R.id.btn_pwd2:
                Intent intent = new Intent(getActivity(), PasswordModifyActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void requestSmsCode() {
        String currentMobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(currentMobile)) {
            showToast("请输入手机号码");
        } else if (currentMobile.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            sendSmsRequest(countdownMessage, currentMobile, null);
        }
    }

    private void validateAndVerify() {
        String currentMobile = mobileInput.getText().toString();
        String code = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(currentMobile)) {
            showToast("请输入手机号码");
        } else if (!PhoneValidator.isValid(currentMobile)) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
        } else {
            verifySmsCode(currentMobile, code);
        }
    }

    private void sendSmsRequest(final int what, final String currentMobile, String captcha) {
        // Same request as the forget screen except that the second argument is "reset" where that
        // screen passes "change".
        ApiRequest<String> request = new SendSmsCodeRequest(currentMobile, "reset", captcha);
        // The callback keeps this activity, the message id and the number, so a captcha retry from
        // its dialog resends for the same number.
        request.setCallback(new ModifySmsCodeCallback(this, what, currentMobile));
        request.execute(this);
    }

    private void verifySmsCode(String currentMobile, String code) {
        ApiRequest<String> request = new CheckOldMobileRequest(currentMobile, code);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String msg) {
                // Forwards the intent's username and mobile, not the typed number, and finishes so
                // Back skips this screen.
                Intent intent = new Intent(getActivity(), PasswordForgetModifyActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        request.execute(this);
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps the handler from touching the button after destruction.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(countdownMessage);
            countdownHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Package-private so ModifySmsCodeCallback can disable, re-enable and relabel the button at
     * request start and on failure.
     */
    Button getSmsCodeButton() {
        return smsCodeButton;
    }

    Handler getCountdownHandler() {
        return countdownHandler;
    }

    /**
     * Called from ModifyCaptchaListener. It passes what and captcha to sendSmsRequest unchanged,
     * which builds a fresh request and callback on each call.
     */
    void retrySmsRequest(int what, String currentMobile, String captcha) {
        sendSmsRequest(what, currentMobile, captcha);
    }

    /**
     * Same countdown as the forget screen: from 60 the first tick shows 59 and reposts every 1000
     * ms until the tick that reaches 0 resets to 60 and re-enables the button.
     */
    private class ModifyCountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == countdownMessage) {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    countdownSeconds = 60;
                    smsCodeButton.setEnabled(true);
                    smsCodeButton.setText(R.string.register_check_code);
                } else {
                    smsCodeButton.setEnabled(false);
                    smsCodeButton.setText(countdownSeconds + getResources().getString(R.string.register_retry_code));
                    sendEmptyMessageDelayed(countdownMessage, 1000);
                }
            }
        }
    }
}
