/*
 * A password login form that checks the typed username and password on the device and passes them
 * to a UserViewModel, then reacts to what that model publishes. The view model is fetched and
 * observed in initViews, so submitLogin depends on initViews having run first. Loading states
 * drive the progress dialog, "login" errors become toasts, and a returned user is recorded with
 * the user manager. After that, the user is either prompted to bind a mobile number or sent on
 * through AppNavigator.enableTracking. The login button is gated by the static
 * K3UIKit.agreementChecked flag, which the hosting fragment sets.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrafen.basic.base.ScopedViewModels;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.application.ui.login.LoginScopeTag;

import app.base.viewmodel.LoadingState;
import app.dialog.DialogFactory;
import app.navigation.AppNavigator;
import app.navigation.StoreUtils;
import app.viewmodel2.UserViewModel;

public class UserLoginPwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText usernameInput;
    private EditText passwordInput;
    private ImageView seePasswordIcon;
    /**
     * False means the field is masked, so the first tap on the eye icon switches it to plain text.
     */
    private boolean passwordVisible;
    private UserViewModel viewModel;

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            // The password variation masks characters only when it is combined with
            // TYPE_CLASS_TEXT, which is why both flags are set together.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            seePasswordIcon.setImageResource(R.mipmap.icon_close_eye);
        } else {
            passwordVisible = true;
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            seePasswordIcon.setImageResource(R.mipmap.icon_eye);
        }

        // Changing the input type can move the caret, so it is placed after the last character
        // again. An empty field is skipped.
        String pwd = passwordInput.getText().toString();
        if (!TextUtils.isEmpty(pwd)) {
            passwordInput.setSelection(pwd.length());
        }
    }

    private void submitLogin() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The checks run in order (username, password, then length), and the first one that fails
        // shows a single toast and stops. For example, "12345" gives the too-short message and no
        // request is sent.
        if (TextUtils.isEmpty(username)) {
            showToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }

        // The length is counted in characters, so "123456" passes this check.
        if (password.length() < 6) {
            showToast("密码不能小于6位");
            return;
        }

        // The user arrives through loginUser (handleLoginUser), a failure as a "login" error.
        viewModel.requestLogin(username, password);
    }

    private void observeViewModel() {
        // The model comes through a scope tag built by LoginScopeTag for this fragment, not from
        // the fragment's own ViewModel store.
        viewModel = ScopedViewModels.get(this, LoginScopeTag.buildScopeTag(this),
                requireActivity().getApplication(), UserViewModel.class);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), state -> {
            // Null states and any state other than SHOW or HIDE leave the dialog as it is.
            if (state != null && state.getState() == LoadingState.SHOW) {
                showLoading();
            } else if (state != null && state.getState() == LoadingState.HIDE) {
                dismissProgressDialog();
            }
        });
        viewModel.getLoginUser().observe(getViewLifecycleOwner(), this::handleLoginUser);
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), error -> {
            // Errors with any type other than "login" on this stream are ignored here.
            if (error != null && "login".equals(error.getType())) {
                showToast(error.getMsg());
            }
        });
    }

    private void handleLoginUser(User user) {
        // onUserLogin runs before the isLogin check, even for a null user. Nothing else happens
        // when isLogin then reports false.
        K3Application.getInstance().getUserManager().onUserLogin(user);
        if (K3Application.getInstance().getUserManager().isLogin()) {
            // A null user with an active login takes the else branch and only enables tracking.
            if (user != null && !user.isMobileVerified()) {
                // An account without a verified mobile gets a binding prompt. Login success is
                // signalled only from the dialog's action, which also opens BindMobile1Activity.
                DialogFactory.createSingleButtonDialog(getActivity(), "去绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), BindMobile1Activity.class));
                        AppNavigator.enableTracking();
                    }
                }, "绑定手机号", "为了您的账号安全，请先绑定手机号").show();
            } else {
                AppNavigator.enableTracking();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_login_pwd;
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void initData() {
        // The last stored username is prefilled, with the caret at its end.
        String username = K3Application.getInstance().getUserManager().getUsername();
        if (!TextUtils.isEmpty(username)) {
            usernameInput.setText(username);
            usernameInput.setSelection(username.length());
        }
    }

    @Override
    protected void initViews() {
        usernameInput = (EditText) findView(R.id.et_username);
        passwordInput = (EditText) findView(R.id.etPassword);
        seePasswordIcon = (ImageView) findView(R.id.ivSeePassword);

        findView(R.id.btn_login).setOnClickListener(this);
        findView(R.id.btn_forget).setOnClickListener(this);
        findView(R.id.btn_login_sms).setOnClickListener(this);
        findView(R.id.btn_register).setOnClickListener(this);
        findView(R.id.ivSeePassword).setOnClickListener(this);
        observeViewModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget:
                startActivity(new Intent(getActivity(), PasswordForgetAccountActivity.class));
                break;
            case R.id.btn_login:
                // This static flag is written by UserLoginFragment when its agreement row is
                // toggled and in its onPrepare.
                if (K3UIKit.agreementChecked) {
                    submitLogin();
                }else{
                    showMessage(getString(R.string.login_agreement_tips));
                }
                break;
            case R.id.btn_login_sms:
                // The parent treats the "sms" parameter as a request to show the SMS fragment. If
                // no listener is set, the tap does nothing.
                if (fragmentMessageListener != null) {
                    fragmentMessageListener.switchFragment(0, "sms");
                }
                break;
            case R.id.btn_register:
                StoreUtils.showBottomSheet(getActivity());
                break;
            case R.id.ivSeePassword:
                togglePasswordVisibility();
                break;
        }
    }

    /**
     * UserLoginFragment calls this before it adds the fragment, so taps can reach the parent.
     */
    public void setOnFragmentMessageListener(OnFragmentErrorListener listener) {
        this.fragmentMessageListener = listener;
    }
}
