/*
 * Binds a third-party login to an existing account. It shows the QQ or WeChat profile from the
 * cached ShareUser, checks the entered username and password, and asks the scoped UserViewModel
 * for a platform login with flow BIND_EXISTING. Results come back through LiveData observers
 * registered in initView: the loading state toggles a progress dialog, a BIND_EXISTING page state
 * logs the user in, and a "platform_login" error is shown as a toast. After login, a user without
 * a verified mobile number is sent to BindMobile1Activity; everyone else goes home.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.evrafen.basic.base.ScopedViewModels;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.FragmentLoginPlatformBindBinding;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseBindingFragment;
import com.qualedex.application.ui.login.LoginScopeTag;

import app.base.viewmodel.LoadingState;
import app.dialog.DialogFactory;
import app.helper.ShareHelper;
import app.navigation.AppNavigator;
import app.ui.ImageLoader;
import app.viewmodel2.LoginFlow;
import app.viewmodel2.UserViewModel;

public class LoginPlatformBindFragment extends BaseBindingFragment<FragmentLoginPlatformBindBinding>
        implements View.OnClickListener {

    /**
     * False means the password is hidden; togglePasswordVisibility flips this flag together with
     * the input type and the eye icon.
     */
    private boolean passwordVisible;
    private UserViewModel viewModel;

    @Override
    protected void initView() {

        ShareUser user = K3Application.getInstance().getUserManager().getShareUser();
        if (user != null) {
            // Any platform name other than ShareHelper.qqName gets the WeChat wording.
            if (user.getPlatformName().equals(ShareHelper.qqName)) {
                binding.tvPlatform.setText(R.string.login_platform_bind_qq);
            } else {
                binding.tvPlatform.setText(R.string.login_platform_bind_weixin);
            }
            binding.tvNickname.setText(user.getUserName());
            // If the icon fails to load, the default head image is shown instead.
            ImageLoader.loadWithOptions(getActivity(), binding.ivAvatar, user.getUserIcon(),
                    ImageLoader.errorOptions(R.mipmap.ic_head_img));
        }
        binding.btnLogin.setOnClickListener(this);
        binding.ivSeePassword.setOnClickListener(this);

        // The scope key comes from the same LoginScopeTag helper the host activity uses. Observers
        // are tied to getViewLifecycleOwner, so they stop when the fragment's view is destroyed.
        viewModel = ScopedViewModels.get(this, LoginScopeTag.buildScopeTag(this),
                requireActivity().getApplication(), UserViewModel.class);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), state -> {
            // Null and any other loading state are ignored, which leaves the progress dialog as it
            // is.
            if (state != null && state.getState() == LoadingState.SHOW) {
                showProgress("登录中，请稍后...");
            } else if (state != null && state.getState() == LoadingState.HIDE) {
                dismissProgress();
            }
        });
        viewModel.getPageState().observe(getViewLifecycleOwner(), result -> {
            // Only BIND_EXISTING results, the flow loginWithPlatform sends, are handled here; page
            // states for other flows are skipped.
            if (result != null && result.getFlow() == LoginFlow.BIND_EXISTING) {
                handleLoginUser(LoginPlatformBindFragment.this, result.getUser());
            }
        });
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), error -> {
            // Errors of any other type are not shown by this fragment.
            if (error != null && "platform_login".equals(error.getType())) {
                showToast(error.getMsg());
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void togglePasswordVisibility() {

        if (passwordVisible) {
            passwordVisible = false;
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivSeePassword.setImageResource(R.mipmap.icon_close_eye);
        } else {
            passwordVisible = true;
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.ivSeePassword.setImageResource(R.mipmap.icon_eye);
        }
        // Changing the input type can move the cursor, so it is put back at the end of any entered
        // text.
        String password = binding.etPassword.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            binding.etPassword.setSelection(password.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.ivSeePassword:
                togglePasswordVisibility();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty username, then empty password,
     * then length. For example, "12345" passes the first two checks but fails the six-character
     * minimum.
     */
    private void submitLogin() {
        String username = binding.etUsername.getText().toString();
        String password = binding.etPassword.getText().toString();
        if (TextUtils.isEmpty(username)) {
            showToast("请输入用户名或手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if (password.length() < 6) {
            showToast("密码不能小于6位");
            return;
        }
        loginWithPlatform(username, password);
    }

    /**
     * k3密码登录
     */
    private void loginWithPlatform(String username, String password) {

        ShareUser user = K3Application.getInstance().getUserManager().getShareUser();
        // The QQ request sends the platform id, name, gender and icon with the entered
        // credentials; the WeChat request also sends the unionid. The user arrives through
        // pageState (flow BIND_EXISTING), a failure as a "platform_login" error.
        viewModel.requestPlatformLogin(user, username, password, LoginFlow.BIND_EXISTING);
    }

    /**
     * Static bridge that lets the page-state observer reach the private onLoginSuccess.
     */
    static void handleLoginUser(LoginPlatformBindFragment fragment, User user) {
        fragment.onLoginSuccess(user);
    }

    /**
     * 登录成功后逻辑
     */
    private void onLoginSuccess(User user) {

        // The user is handed to the user manager first; nothing further happens unless isLogin
        // then reports a logged-in state.
        K3Application.getInstance().getUserManager().onUserLogin(user);
        if (K3Application.getInstance().getUserManager().isLogin()) {
            // A null user skips the bind dialog and takes the home path.
            if (user != null && !user.isMobileVerified()) {

                // Unverified users must bind a mobile number first; BindMobile1Activity warns them
                // and logs them out if they back out unbound.
                DialogFactory.createSingleButtonDialog(getActivity(), "去绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the bind page and enables tracking, then finishes the host
                        // activity so this login page leaves the stack.
                        startActivity(new Intent(getActivity(), BindMobile1Activity.class));
                        AppNavigator.enableTracking();
                        getActivity().finish();
                    }
                }, "绑定手机号", "为了您的账号安全，请先绑定手机号").show();
            } else {
                // Posting the login state closes the login pages.
                AppNavigator.enableTracking();
                AppNavigator.openHome(getActivity());
            }
        }
    }

    @Override
    protected FragmentLoginPlatformBindBinding createBinding() {
        return FragmentLoginPlatformBindBinding.inflate(getLayoutInflater());
    }
}
