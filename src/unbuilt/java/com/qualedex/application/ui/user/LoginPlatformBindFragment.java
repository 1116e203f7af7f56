package com.qualedex.application.ui.user;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.FragmentLoginPlatformBindBinding;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseBindingFragment;
import com.qualedex.application.util.ImageLoader;
import com.qualedex.application.util.PlatformNames;

import a5.PlatformBindDialog;

import n5.ResourceHelper;

import u4.ActivityNavigator;

import x4.ApiRequest;
import x4.RequestCallback;

import y4.BindQqRequest;
import y4.BindWeixinRequest;

/**
 * Binds the third-party account of the cached share user to an existing account, using a username
 * or phone number and a password.
 */
public class LoginPlatformBindFragment extends BaseBindingFragment<FragmentLoginPlatformBindBinding>
        implements View.OnClickListener {

    private boolean passwordVisible;

    @Override
    protected void initView() {

        ShareUser user = K3Application.getInstance().getUserManager().getShareUser();
        // Without a share user, the header views keep their layout defaults.
        if (user != null) {
            // Any platform other than QQ is treated as WeChat, here and in loginWithPlatform.
            if (user.getPlatformName().equals(PlatformNames.QQ)) {
                binding.tvPlatform.setText(R.string.login_platform_bind_qq);
            } else {
                binding.tvPlatform.setText(R.string.login_platform_bind_weixin);
            }
            binding.tvNickname.setText(user.getUserName());
            ImageLoader.displayImage(getActivity(), binding.ivAvatar, user.getUserIcon(),
                    ResourceHelper.imageOptions(R.mipmap.ic_head_img));
        }
        binding.btnLogin.setOnClickListener(this);
        binding.ivSeePassword.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Switches between masked and plain password input and swaps the eye icon to match.
     */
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
        String password = binding.etPassword.getText().toString();
        // Moves the cursor back to the end after the input type change; skipped when the field is
        // empty.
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
        // The minimum length is 6, so "12345" is rejected before any request is sent.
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
        // credentials; the WeChat request also sends the unionid.
        if (user.getPlatformName().equals(PlatformNames.QQ)) {
            //qq平台
            ApiRequest<User> request = new BindQqRequest(
                    user.getUserId(),
                    user.getUserName(),
                    user.getUserGender(),
                    user.getUserIcon(),
                    username,
                    password);
            request.setCallback(new RequestCallback<User>() {
                @Override
                public void onStart() {
                    showProgress("登录中，请稍后...");
                }

                @Override
                public void onFinish() {
                    dismissProgress();
                }

                @Override
                public void onSuccess(User user) {
                    handleLoginUser(LoginPlatformBindFragment.this, user);
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast(msg);
                }
            });
            request.execute(this);
        } else {
            //微信平台
            ApiRequest<User> request = new BindWeixinRequest(
                    user.getUserId(),
                    user.getUnionid(),
                    user.getUserName(),
                    user.getUserGender(),
                    user.getUserIcon(),
                    username,
                    password);
            request.setCallback(new RequestCallback<User>() {
                @Override
                public void onStart() {
                    showProgress("登录中，请稍后...");
                }

                @Override
                public void onFinish() {
                    dismissProgress();
                }

                @Override
                public void onSuccess(User user) {
                    handleLoginUser(LoginPlatformBindFragment.this, user);
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast(msg);
                }
            });
            request.execute(this);
        }
    }

    /**
     * Static bridge that lets the anonymous callbacks reach the private onLoginSuccess.
     */
    static void handleLoginUser(LoginPlatformBindFragment fragment, User user) {
        fragment.onLoginSuccess(user);
    }

    /**
     * 登录成功后逻辑
     */
    private void onLoginSuccess(User user) {

        // The user must be stored before isLogin is checked; if isLogin is false, nothing further
        // happens.
        K3Application.getInstance().getUserManager().setUser(user);
        if (K3Application.getInstance().getUserManager().isLogin()) {
            // A null user skips the dialog and goes straight home.
            if (user != null && !user.isMobileVerified()) {

                // Unverified users must bind a mobile number first; BindMobileActivity warns them
                // and logs them out if they back out unbound.
                PlatformBindDialog dialog = new PlatformBindDialog(getActivity());
                dialog.setPlatformActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), BindMobileActivity.class));
                        // The login pages are closed only after the bind screen is started, and
                        // the host activity is finished as well.
                        ActivityNavigator.closeLoginPages();
                        getActivity().finish();
                    }
                });
                dialog.show();
            } else {
                ActivityNavigator.closeLoginPages();
                ActivityNavigator.openHome(getActivity());
            }
        }
    }

    @Override
    protected FragmentLoginPlatformBindBinding createBinding() {
        return FragmentLoginPlatformBindBinding.inflate(getLayoutInflater());
    }
}
