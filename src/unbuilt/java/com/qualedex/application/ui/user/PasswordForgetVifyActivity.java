/*
 * Verifies a mobile number by SMS code and, on success, opens PasswordForgetModifyActivity with
 * the username and mobile it was started with, then finishes. Tapping the code button checks the
 * typed number and sends a code request. That request's callback disables the button, shows
 * progress and, on success, posts the countdown message to the handler. The handler ticks once a
 * second on the button label until it re-enables the button, while a failure re-enables it at
 * once. The submit button runs its own validation before the check request.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

import dialog.SmsRetryDialog;

import util.PhoneValidator;

import network.ApiRequest;
import network.RequestCallback;

import api.CheckOldMobileRequest;
import api.SendSmsCodeRequest;

public class PasswordForgetVifyActivity extends BaseActivity implements View.OnClickListener {

    private TextView usernameView;
    private EditText mobileInput;
    private EditText smsCodeInput;
    private Button smsCodeButton;
    private Button submitButton;

    /**
     * Both come from the launching intent and are forwarded as they are to the next screen, so
     * editing the mobile field does not change them.
     */
    private String username;
    private String mobile;

    /**
     * Message id shared by the request's success callback and the handler, and used by onDestroy
     * to drop pending ticks.
     */
    private final int countdownMessage = 1;
    /**
     * Seconds left on the button label, reset to 60 when it reaches zero so the next request again
     * counts down from the start.
     */
    private int countdownSeconds = 60;
    /**
     * Created while the activity is constructed, so it belongs to the main thread and may update
     * views directly.
     */
    private Handler countdownHandler = new CountdownHandler();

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
        setTitleText("验证身份");
        setContentView(R.layout.activity_password_forget_vify);

        usernameView = (TextView) findViewById(R.id.tv_username);
        mobileInput = (EditText) findViewById(R.id.et_new_mobile);
        smsCodeInput = (EditText) findViewById(R.id.etSmsCode);
        smsCodeButton = (Button) findViewById(R.id.btnSmsCode);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        usernameView.setText("用户名：" + username);
        mobileInput.setText(mobile);
        findViewById(R.id.btnSmsCode).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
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
        }
    }

    private void requestSmsCode() {
        String currentMobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(currentMobile)) {
            showToast("请输入手机号码");
        } else if (currentMobile.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            // The first attempt carries no captcha, and one is added only when the retry dialog
            // resends.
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
        ApiRequest<String> request = new SendSmsCodeRequest(currentMobile, "change", captcha);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Disabled before the request so repeated taps cannot send again while it is in
                // flight; the countdown's end or onFailure enables it again.
                smsCodeButton.setEnabled(false);
                showProgressDialog();
            }

            @Override
            public void onSuccess(String msg) {
                showToast("验证码已发送，请注意查收");
                // The first tick arrives immediately and turns 60 into 59, starting the visible
                // countdown.
                countdownHandler.sendEmptyMessage(what);
            }

            @Override
            public void onFailure(int code, String msg) {
                // code 9999: ask for extra input in a dialog and resend with it
                if (code == 9999) {
                    SmsRetryDialog dialog = new SmsRetryDialog(getActivity());
                    // The lambda captures the number that was sent, so the resend targets it even
                    // if the field was edited since, and the typed text becomes the captcha.
                    dialog.setListener(inputText -> sendSmsRequest(countdownMessage, currentMobile, inputText));
                    dialog.show();
                } else {
                    showToast(msg);
                }
                // Runs for every failure, including 9999, so the button is usable again while the
                // dialog is open.
                smsCodeButton.setEnabled(true);
                smsCodeButton.setText(R.string.register_check_code);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        request.execute(this);
    }

    /**
     * Only success moves on to the next screen; any failure shows the server's message and leaves
     * the user here to try again.
     */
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
                Intent intent = new Intent(getActivity(), PasswordForgetModifyActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return to the code check.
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
        // Dropping the pending tick keeps a delayed message from relabelling the button after the
        // activity is destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(countdownMessage);
            countdownHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Each tick decrements the counter: from 60 the first shows 59 and reposts after 1000 ms, and
     * the tick that reaches 0 resets to 60, re-enables the button and stops reposting, about 59
     * seconds later.
     */
    private class CountdownHandler extends Handler {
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
                    // The label is the remaining seconds followed by the resource suffix, for
                    // example 59 and then that text.
                    smsCodeButton.setText(countdownSeconds + getResources().getString(R.string.register_retry_code));
                    sendEmptyMessageDelayed(countdownMessage, 1000);
                }
            }
        }
    }
}
