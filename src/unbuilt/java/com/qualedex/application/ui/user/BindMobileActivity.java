/*
 * Binds a mobile number to the logged-in user, or starts changing one that is already verified,
 * using SMS codes. initView picks the mode from the cached User: a verified user sees the bound
 * number locked in the input with a next-step button, while an unbound user gets a bind button.
 * The code button sends a "change" SMS request. On success its SendCodeCallback starts a
 * one-second CountdownHandler loop; on failure it may open a retry dialog whose ticket resends the
 * request through sendSmsCodeAgain. Submitting either checks the old number and opens
 * BindMobile2Activity, or binds the new number and updates the cached User. Back and the action
 * bar listener both go through showUnbindConfirm.
 */
package com.qualedex.application.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.view.ActionBarLayout;

import a5.ConfirmDialog;

import f6.PhoneValidator;

import x4.ApiRequest;
import x4.RequestCallback;

import y4.BindMobileRequest;
import y4.CheckOldMobileRequest;
import y4.SendSmsCodeRequest;

/**
 * 绑定手机号码
 */
public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for countdown ticks. requestSmsCode passes 1 as the message type, which matches
     * this value.
     */
    private final int WHAT_COUNTDOWN = 1;

    private View bindLayout;
    private TextView newMobileLabel;
    private TextView smsCodeLabel;
    private EditText newMobileInput;
    private EditText smsCodeInput;
    private Button smsCodeButton;
    private Button submitButton;

    /**
     * Seconds left before another code may be requested. CountdownHandler decrements it once per
     * message and resets it to 60 when it reaches 0.
     */
    private int countdown = 60; //短信验证码倒计时
    /**
     * Kept so that showUnbindConfirm does not open a second warning while one is already showing.
     */
    private Dialog confirmDialog;

    /**
     * Created with the constructing thread's looper, so ticks run on the UI thread and can update
     * the button.
     */
    private Handler handler = new CountdownHandler();

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initView() {

        bindLayout = findViewById(R.id.rl_bind_mobile);
        newMobileLabel = findViewById(R.id.tv_new_mobile);
        smsCodeLabel = findViewById(R.id.tv_smscode);
        newMobileInput = findViewById(R.id.et_new_mobile);
        smsCodeInput = findViewById(R.id.etSmsCode);
        smsCodeButton = findViewById(R.id.btnSmsCode);
        submitButton = findViewById(R.id.btnSubmit);

        findViewById(R.id.btnSmsCode).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        ActionBarLayout actionBarLayout = new ActionBarLayout(this);
        User user = K3Application.getInstance().getUserManager().getUser();
        // A verified user is in change mode: the code is sent to the current number, which the
        // user cannot edit.
        if (user != null && user.isMobileVerified()) {
            actionBarLayout.setTitle("换绑手机", v -> showUnbindConfirm());
            newMobileLabel.setText("已绑手机号：");
            // 已经绑定手机号码，绑定输入框中显示已绑的手机，不允许修改
            newMobileInput.setText(user.getMobile());
            newMobileInput.setEnabled(false);

            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("下一步");
        } else {
            actionBarLayout.setTitle("绑定手机", v -> showUnbindConfirm());
            bindLayout.setVisibility(View.GONE);
            newMobileLabel.setText("绑定手机号：");
            submitButton.setText("立即绑定");
        }
        setActionBarLayout(actionBarLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSmsCode:
                requestSmsCode();
                break;
            case R.id.btnSubmit:
                submitBind();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysetting_bind_mobile;
    }

    // 请求获取验证码
    private void requestSmsCode() {

        String mobile = newMobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号码");
            return;
        }
        // Only the length is checked here, so the 10-digit "1234567890" is refused while any 11
        // characters pass. submitBind checks the format with PhoneValidator.
        if (mobile.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        // Type 1 equals WHAT_COUNTDOWN, so a sent code starts the countdown; a null ticket marks
        // the first request.
        sendSmsCode(1, mobile, null);
    }

    // 提交绑定手机
    private void submitBind() {

        final String mobile = newMobileInput.getText().toString();
        final String smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号码");
            return;
        }
        if (!PhoneValidator.isMobile(mobile)) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入短信验证码");
            return;
        }

        User user = K3Application.getInstance().getUserManager().getUser();
        // The branch uses the same verified test as initView.
        if (user != null && user.isMobileVerified()) {
            // 已经绑定手机号码，调用更换绑定手机号码接口
            verifyOldMobile(mobile, smsCode);
        } else {
            // 未绑定手机号码，绑定验证手机
            verifyAndUpdateMobile(mobile, smsCode);
        }
    }

    // 绑定验证手机
    private void verifyAndUpdateMobile(final String mobile, final String smsCode) {
        // Progress shows between onStart and onFinish. A failure only shows the server message as
        // a toast and keeps the screen open.
        ApiRequest<String> request = new BindMobileRequest(mobile, smsCode);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            @Override
            public void onSuccess(String data) {
                showToast("修改成功");

                // The cached User is updated in place, so later isMobileVerified checks, such as
                // in showUnbindConfirm, see the bind without a reload.
                User user = K3Application.getInstance().getUserManager().getUser();
                if (user != null) {
                    user.setMobile(mobile);
                    user.setIs_mobile_verified(1);
                }

                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
        request.execute(this);
    }

    /**
     * @param useVoice 倒计时消息类型，发送成功后交给倒计时 Handler
     * @param mobile   手机号
     * @param ticket   重试时的验证票据，首次请求为 null
     */
    private void sendSmsCode(final int useVoice, final String mobile, final String ticket) {
        // Every send uses the "change" type in both modes, and the retry ticket is passed through
        // unchanged.
        ApiRequest<String> request = new SendSmsCodeRequest(mobile, "change", ticket);
        request.setCallback(new SendCodeCallback(this, mobile, useVoice));
        request.execute(this);
    }

    // 原绑定接口验证
    private void verifyOldMobile(final String mobile, final String smsCode) {
        // Verifies the code against the current number. On success it opens BindMobile2Activity
        // with that number as "old_mobile" and closes this page.
        ApiRequest<String> request = new CheckOldMobileRequest(mobile, smsCode);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            @Override
            public void onSuccess(String data) {
                Intent intent = new Intent(getActivity(), BindMobile2Activity.class);
                intent.putExtra("old_mobile", mobile);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
        request.execute(this);
    }

    // 返回时确认：未绑定手机号码则给出提醒
    private void showUnbindConfirm() {

        User user = K3Application.getInstance().getUserManager().getUser();
        // With no cached user, both back and the action bar listener do nothing and the page stays
        // open.
        if (user == null) {
            return;
        }
        // 已绑定手机，直接退出
        if (user.isMobileVerified()) {
            finish();
            return;
        }

        // 未绑定手机号码，给出提醒
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = ConfirmDialog.create(
                    getActivity(),
                    "继续绑定", v -> {
                    }, "确认返回", v -> {
                        // Leaving while unbound logs the user out before the page closes.
                        K3Application.getInstance().logout();
                        finish();
                    }, "", "当前未绑定成功，返回的话将导致账号无法使用，确认现在返回？");
            confirmDialog.show();
        }
    }

    // 再获取验证码回调
    static void sendSmsCodeAgain(BindMobileActivity activity, int useVoice, String mobile, String ticket) {
        // Static entry that lets RetryDialogListener reach the private sendSmsCode with the ticket
        // from the retry dialog.
        activity.sendSmsCode(useVoice, mobile, ticket);
    }

    /**
     * Drives the countdown: each WHAT_COUNTDOWN message decrements countdown and, while time
     * remains, reschedules itself one second later. Starting from 60, the first message shows 59
     * with the retry text and disables the button. The message that takes the value to 0 restores
     * the request label, enables the button and resets the value to 60.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_COUNTDOWN) {
                countdown--;
                if (countdown <= 0) {
                    countdown = 60;
                    getSmsCodeButton(BindMobileActivity.this).setEnabled(true);
                    getSmsCodeButton(BindMobileActivity.this).setText(R.string.register_check_code);
                } else {
                    getSmsCodeButton(BindMobileActivity.this).setEnabled(false);
                    getSmsCodeButton(BindMobileActivity.this).setText(countdown + getResources().getString(R.string.register_retry_code));
                    sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops the self-rescheduling loop from touching the button after
        // the page is destroyed.
        if (handler != null) {
            handler.removeMessages(WHAT_COUNTDOWN);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the page directly; showUnbindConfirm decides.
        showUnbindConfirm();
    }

    /**
     * Package-level accessors let SendCodeCallback reach the private button and handler.
     */
    static Button getSmsCodeButton(BindMobileActivity activity) {
        return activity.smsCodeButton;
    }

    static Handler getHandler(BindMobileActivity activity) {
        return activity.handler;
    }
}
