/*
 * Builds the SMS login form in code and drives it through a UserViewModel obtained from
 * ScopedViewModels under LoginScopeTag's tag. Sending a code checks the mobile, disables the
 * button and requests a type-1 login code. A type-1 result starts a 60-second countdown. A
 * verify_code error either opens the image captcha (code 9999) and resends with it, or shows the
 * message; in both cases the button is enabled again. Login needs the agreement flag, a valid
 * mobile and a non-empty code, and the returned user is handed to the user manager.
 */
package com.qualedex.application.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrafen.basic.base.ScopedViewModels;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.application.ui.login.LoginScopeTag;

import app.base.viewmodel.LoadingState;
import app.config.LayoutIds;
import app.dialog.CaptchaDialog;
import app.navigation.AppNavigator;
import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.viewmodel2.UserViewModel;

/**
 * Mobile and SMS code form nested in the login screen, the counterpart of the password form. Like
 * that form it reads the agreement state from K3UIKit.agreementChecked.
 */
public class UserLoginSmsFragment extends BaseFragment implements View.OnClickListener {

    private EditText mobileInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private UserViewModel viewModel;
    /**
     * Running countdown, or null when none; cancelCountdown is the only place that stops and
     * clears it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        // No layout resource: onCreateView builds the view tree in code.
        return 0;
    }

    /**
     * The ids set here are the ones initViews looks up with findView, so the two must stay in
     * step.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int padding = DensityUtils.dp2px(16f);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        EditText mobile = new EditText(inflater.getContext());
        mobile.setId(R.id.et_phone);
        mobile.setHint("请输入手机号码");
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(mobile);

        LinearLayout codeRow = new LinearLayout(inflater.getContext());
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        EditText code = new EditText(inflater.getContext());
        code.setId(R.id.et_code);
        code.setHint("请输入短信验证码");
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Zero width with weight 1 lets the code field take the row's remaining width beside the
        // send button.
        codeRow.addView(code, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView send = new TextView(inflater.getContext());
        send.setId(R.id.btn_send_code);
        send.setText(R.string.get_verify_code);
        codeRow.addView(send);
        root.addView(codeRow);

        TextView login = new TextView(inflater.getContext());
        login.setId(R.id.btn_login);
        login.setGravity(Gravity.CENTER);
        login.setPadding(padding, padding, padding, padding);
        login.setText("登录");
        root.addView(login);

        TextView passwordLogin = new TextView(inflater.getContext());
        // This link back to the password form carries the btn_login_sms id, which onClick switches
        // on.
        passwordLogin.setId(R.id.btn_login_sms);
        passwordLogin.setText("账号密码登录");
        root.addView(passwordLogin);
        return root;
    }

    @Override
    protected void initViews() {
        mobileInput = (EditText) findView(R.id.et_phone);
        codeInput = (EditText) findView(R.id.et_code);
        sendCodeButton = (TextView) findView(R.id.btn_send_code);
        sendCodeButton.setOnClickListener(this);
        findView(R.id.btn_login).setOnClickListener(this);
        findView(R.id.btn_login_sms).setOnClickListener(this);

        viewModel = ScopedViewModels.get(this, LoginScopeTag.buildScopeTag(this),
                requireActivity().getApplication(), UserViewModel.class);
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), state -> {
            if (state != null && state.getState() == LoadingState.SHOW) {
                showLoading();
            } else if (state != null && state.getState() == LoadingState.HIDE) {
                dismissProgressDialog();
            }
        });
        // Only type 1 starts the countdown; that is the type both sendCode and the captcha retry
        // request.
        viewModel.getVerifyCodeResult().observe(getViewLifecycleOwner(), type -> {
            if (type != null && type == 1) {
                showToast("验证码已发送，请注意查收");
                startCountdown();
            }
        });
        viewModel.getSmsLoginUser().observe(getViewLifecycleOwner(), this::handleLoginUser);
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), error -> {
            if (error == null) {
                return;
            }
            if ("verify_code".equals(error.getType())) {
                // 9999 asks for the image captcha; the code is then requested again with it.
                if (error.getCode() == 9999) {
                    // The mobile is read when the dialog opens, and the captcha retry uses that
                    // value even if the field changes later.
                    final String mobile = mobileInput.getText().toString().trim();
                    CaptchaDialog dialog = new CaptchaDialog(getActivity(), LayoutIds.captchaDialog);
                    dialog.setCallback(captcha -> viewModel.requestVerifyCode(1, mobile, captcha, "login"));
                    dialog.show();
                } else {
                    showToast(error.getMsg());
                }
                // sendCode disabled the button before the request, so every verify_code error
                // enables it again.
                resetSendButton();
            } else if ("sms_login".equals(error.getType())) {
                showToast(error.getMsg());
            }
        });
    }

    private void sendCode() {
        String mobile = mobileInput.getText().toString().trim();
        if (!PhoneUtils.isMobile(mobile)) {
            showToast("请输入正确的手机号码");
            return;
        }
        // Disabled until a result or an error arrives, so the request cannot be sent twice.
        sendCodeButton.setEnabled(false);
        viewModel.requestVerifyCode(1, mobile, null, "login");
    }

    private void submitLogin() {
        String mobile = mobileInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (!PhoneUtils.isMobile(mobile)) {
            showToast("请输入正确的手机号码");
            return;
        }
        // Only emptiness is checked here; the server judges whether the code is right.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }
        viewModel.requestSmsLogin(mobile, code);
    }

    private void handleLoginUser(User user) {
        K3Application.getInstance().getUserManager().onUserLogin(user);
        // Tracking is enabled only if the user manager reports a login after taking the user.
        if (K3Application.getInstance().getUserManager().isLogin()) {
            AppNavigator.enableTracking();
        }
    }

    private void startCountdown() {
        // Cancelling first means a second success does not leave two timers writing to the button.
        cancelCountdown();
        sendCodeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(60_000L, 1_000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is rounded up to whole seconds: 59,001 ms shows 60秒 and 1,500 ms
                // shows 2秒.
                sendCodeButton.setText(((millisUntilFinished + 999) / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                resetSendButton();
            }
        };
        countDownTimer.start();
    }

    private void resetSendButton() {
        // Stops any running countdown before the label and the enabled state are restored.
        cancelCountdown();
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(R.string.get_verify_code);
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the views go away, so its ticks do not touch a destroyed
        // button.
        cancelCountdown();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send_code) {
            sendCode();
        } else if (id == R.id.btn_login) {
            // Reads the shared copy the host keeps in step with its checkbox.
            if (K3UIKit.agreementChecked) {
                submitLogin();
            } else {
                showMessage(getString(R.string.login_agreement_tips));
            }
        } else if (id == R.id.btn_login_sms) {
            if (fragmentMessageListener != null) {
                // Asks the host to show the password form; without a listener the tap does
                // nothing.
                fragmentMessageListener.switchFragment(0, "pwd");
            }
        }
    }

    public void setOnFragmentMessageListener(OnFragmentErrorListener listener) {
        this.fragmentMessageListener = listener;
    }
}
