/*
 * A login screen that hosts the password and SMS login fragments in ll_content and swaps them when
 * a child calls switchFragment. It owns the agreement checkbox and copies its state into
 * K3UIKit.agreementChecked so the password child can read it. Third-party login checks that the
 * client app is installed, gets the ShareSDK platform and calls showUser. The profile that comes
 * back is copied into a ShareUser and sent as a PlatformLoginRequest. If the server accepts it,
 * the user is recorded and ActivityNavigator.onLoginSuccess runs; if it fails, the ShareUser is
 * stored and the account type selection screen opens.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.application.util.SpanUtils;
import com.qualedex.application.util.EmptyViewFactory;
import com.qualedex.application.util.PlatformNames;
import com.qualedex.application.widget.TitleCenterToolbar;

import app.util.DensityUtils;

import java.util.HashMap;

import navigation.ActivityNavigator;

import network.RequestCallback;

import api.PlatformLoginRequest;

public class UserLoginFragment extends BaseFragment implements BaseFragment.OnFragmentErrorListener, View.OnClickListener {

    private TitleCenterToolbar toolbar;
    private UserLoginPwdFragment pwdFragment;
    private UserLoginSmsFragment smsFragment;
    private LinearLayout agreementLayout;
    private TextView agreementText;
    private ImageView checkIcon;
    /**
     * This starts false, so the third-party buttons and password login are refused until the
     * agreement row has been tapped once.
     */
    private boolean agreed = false;

    private void loginWithPlatform(String platformName) {
        // Only WECHAT and QQ get an installation check; any other name goes straight to the SDK
        // lookup.
        if (PlatformNames.WECHAT.equals(platformName) && !EmptyViewFactory.isWeChatInstalled(getActivity())) {//微信
            showToast("未安装微信客户端");
            return;
        }

        if (PlatformNames.QQ.equals(platformName) && !EmptyViewFactory.isQQInstalled(getActivity()) ) {//QQ
            showToast("未安装QQ客户端");
            return;
        }

        // A null platform returns before the progress dialog is shown, so there is nothing to
        // dismiss.
        final Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            showToast("未安装SDK");
            return;
        }

        // This dialog is closed by onCancel, by onError, by the null-platform branch in
        // onComplete, or by the request's onFinish once loginByPlatform has sent it.
        showProgressDialog("请求中，请稍等...");
        // Stored authorization is dropped before the listener is attached, so showUser has to
        // authorize again instead of reusing a previous account.
        platform.removeAccount(true);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform loggedPlatform, int i, HashMap<String, Object> hashMap) {
                //登录和获取数据成功后的回调方法
                DensityUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loggedPlatform != null) {
                            ShareUser shareUser = new ShareUser();
                            shareUser.setUserGender(loggedPlatform.getDb().getUserGender());
                            shareUser.setUserIcon(loggedPlatform.getDb().getUserIcon());
                            shareUser.setUserName(loggedPlatform.getDb().getUserName());
                            shareUser.setUserId(loggedPlatform.getDb().getUserId());
                            // The unionid is read from the platform's stored data by key and
                            // passed on to the server request alongside the user id.
                            shareUser.setUnionid(loggedPlatform.getDb().get("unionid"));

                            loginByPlatform(loggedPlatform.getName(), shareUser);
                        } else {
                            showToast("登录获取数据失败");
                            dismissProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                DensityUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showToast("登录取消");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, final Throwable throwable) {
                DensityUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showToast("登录失败：" + throwable.getMessage());
                    }
                });
            }
        });
        platform.SSOSetting(false);
        // 獲取數據
        platform.showUser(null);
    }


    /**
     * 使用第三方登录
     * @param platformName 通过平台的名称
     * @param shareUser 第三方用户信息
     */
    private void loginByPlatform(final String platformName, final ShareUser shareUser) {
        // Any name other than WECHAT maps to "qq". For example, PlatformNames.QQ gives "qq" and
        // PlatformNames.WECHAT gives "weixin".
        String accountType = (platformName.equals(PlatformNames.WECHAT)) ? "weixin" : "qq";
        PlatformLoginRequest request = new PlatformLoginRequest(shareUser.getUserId(), shareUser.getUnionid(), accountType);
        request.setCallback(new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                saveUser(user);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failed request leads to account type selection. The platform name is written
                // onto the ShareUser before it is handed to the user manager.
                shareUser.setPlatformName(platformName);
                K3Application.getInstance().getUserManager().setShareUser(shareUser);
                // 跳转到账号类型选择页
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    startActivity(new Intent(getActivity(), LoginPlatformAccountTypeActivity.class));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This closes both the dialog from loginWithPlatform and the one from onStart, on
                // success and on failure alike.
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("请求中，请稍等...");
            }
        });
        request.send(this);
    }

    private void saveUser(User user) {
        // 设置用户登录信息
        K3Application.getInstance().getUserManager().onUserLogin(user);
        // Unlike the password path, this reports success directly, with no isLogin or mobile
        // verification check.
        ActivityNavigator.onLoginSuccess();
    }

    private void updateCheckIcon() {
        // r3 is shown while agreed is true and r4 otherwise.
        if (agreed) {
            checkIcon.setImageResource(R.mipmap.r3);
        } else {
            checkIcon.setImageResource(R.mipmap.r4);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        // Each child is created once and reused on every switch. The password form is shown first,
        // and both children report back through this fragment's switchFragment.
        pwdFragment = new UserLoginPwdFragment();
        smsFragment = new UserLoginSmsFragment();
        pwdFragment.setOnFragmentMessageListener(this);
        smsFragment.setOnFragmentMessageListener(this);
        getChildFragmentManager().beginTransaction().replace(R.id.ll_content, pwdFragment).commit();
    }

    @Override
    protected void initViews() {
        toolbar = (TitleCenterToolbar) findView(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_service);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ActivityNavigator.toCustomerService(getActivity());
                return false;
            }
        });

        findView(R.id.btn_weixin).setOnClickListener(this);
        findView(R.id.btn_qq).setOnClickListener(this);
        findView(R.id.layoutLoginAgreement).setOnClickListener(this);

        agreementLayout = (LinearLayout) findView(R.id.layoutLoginAgreement);
        agreementText = (TextView) findView(R.id.tvAgreement);
        checkIcon = (ImageView) findView(R.id.ivChecked);

        // Each setClickSpan applies to the text appended just before it. The privacy text opens a
        // web page, and the seller and supplier texts open agreements by those keys.
        SpanUtils.with(agreementText)
                .append(getString(R.string.login_agreement1))
                .append(getString(R.string.privacy_agreement_info)).setClickSpan(getResources().getColor(R.color.common_agreement), true, new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityNavigator.toWebView(K3Application.getInstance().getContext(),"http://notice.shop.example/privocy.html");
            }
        })
                .append("、")
                .append(getString(R.string.seller_agreement_info))
                .setClickSpan(getResources().getColor(R.color.common_agreement), true, new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ActivityNavigator.toAgreement(getActivity(), "seller");
                    }
                }).append("、")
                .append(getString(R.string.supplier_agreement_info))
                .setClickSpan(getResources().getColor(R.color.common_agreement), true, new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ActivityNavigator.toAgreement(getActivity(), "supplier");
                    }
                })
                .append(getString(R.string.login_agreement2))
                .create();
        updateCheckIcon();
    }

    @Override
    public void switchFragment(int type, String params) {
        // The type argument is ignored, and any params other than "sms" show the password form.
        if ("sms".equals(params)) {
            getChildFragmentManager().beginTransaction().replace(R.id.ll_content, smsFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.ll_content, pwdFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutLoginAgreement:
                // The local field and the static flag are written together, so the password child
                // sees the same state.
                agreed = !agreed;
                K3UIKit.agreementChecked = agreed;
                updateCheckIcon();
                break;
            case R.id.btn_weixin:
                // The third-party buttons read the local agreed field, while the password child
                // reads the static flag; the toggle and onPrepare keep the two equal.
                if (agreed) {
                    loginWithPlatform(PlatformNames.WECHAT);
                } else {
                    showMessage(getString(R.string.login_agreement_tips));
                }
                break;
            case R.id.btn_qq:
                if (agreed) {
                    loginWithPlatform(PlatformNames.QQ);
                } else {
                    showMessage(getString(R.string.login_agreement_tips));
                }
                break;
        }
    }

    @Override
    protected void onPrepare() {
        // This resets the shared flag to this fragment's state. For example, a fresh instance with
        // agreed false clears any earlier true value.
        K3UIKit.agreementChecked = agreed;
    }

}
