/*
 * Login screen that shows a password form or an SMS form in ll_content and logs in through WeChat
 * or QQ via ShareSDK once the agreement box is ticked. A platform login reads the platform profile
 * into a ShareUser and asks the request view model whether that account is bound. A bound user is
 * saved, and an "is_bind" error hands the ShareUser to the account-type screen.
 * pendingPlatformName and pendingShareUser carry one platform login from the request to the
 * observer that answers it. The agreement tick is copied into K3UIKit.agreementChecked, where the
 * nested password form reads it.
 */
package com.qualedex.application.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evrafen.basic.base.ScopedViewModels;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.application.ui.user.LoginPlatformAccountTypeActivity;
import com.qualedex.application.ui.user.UserLoginPwdFragment;
import com.qualedex.application.ui.user.UserLoginSmsFragment;

import app.base.viewmodel.LoadingState;
import app.helper.AppInstallChecker;
import app.helper.ShareHelper;
import app.helper.TextButtonSpan;
import app.navigation.AppNavigator;
import app.util.DensityUtils;
import app.viewmodel.UserViewModel;

import java.util.HashMap;

import kotlin.Unit;

/**
 * Implementing OnFragmentErrorListener lets BaseFragment.onAttach take this screen as the forms'
 * switch target; the click listener serves the two platform buttons and the agreement row.
 */
public class LoginActivity extends BaseActivity implements BaseFragment.OnFragmentErrorListener, View.OnClickListener {

    private UserViewModel userViewModel;
    private app.viewmodel2.UserViewModel requestViewModel;
    /**
     * Both pending fields are set by loginByPlatform. pendingShareUser is cleared by whichever
     * answer handles it first, so one bind answer is acted on at most once.
     */
    private String pendingPlatformName;
    private ShareUser pendingShareUser;
    private String jumpUrl;
    /**
     * Starts unticked on every new screen; readIntentArgs copies it into K3UIKit.
     */
    private boolean agreed = false;
    private Fragment pwdFragment, smsFragment;
    private TextView agreementText;
    private ImageView checkIcon;


    /**
     * Only WeChat and QQ are checked for an installed client; any other name goes straight to
     * ShareSDK. The progress dialog shown here is closed by onCancel and onError, while onComplete
     * leaves it to the bind request's loading state.
     */
    private void loginWithPlatform(String platformName) {
        if (ShareHelper.wechatName.equals(platformName) && !AppInstallChecker.isWeChatInstalled(getActivity())) {//微信
            showToast("未安装微信客户端");
            return;
        }

        if (ShareHelper.qqName.equals(platformName) && !AppInstallChecker.isQqInstalled(getActivity()) ) {//QQ
            showToast("未安装QQ客户端");
            return;
        }

        final Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            showToast("未安装SDK");
            return;
        }

        showProgressDialog("请求中，请稍等...");
        // Dropping the stored authorization makes each tap authorize again, so the profile read in
        // onComplete belongs to the account just chosen.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform loggedPlatform, int i, HashMap<String, Object> hashMap) {
                //登录和获取数据成功后的回调方法
                DensityUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-null platform is turned into a ShareUser and sent on.
                        if (loggedPlatform != null) {
                            ShareUser shareUser = new ShareUser();
                            shareUser.setUserGender(loggedPlatform.getDb().getUserGender());
                            shareUser.setUserIcon(loggedPlatform.getDb().getUserIcon());
                            shareUser.setUserName(loggedPlatform.getDb().getUserName());
                            shareUser.setUserId(loggedPlatform.getDb().getUserId());
                            // unionid is read from the platform's stored fields by key, as there
                            // is no typed getter for it.
                            shareUser.setUnionid(loggedPlatform.getDb().get("unionid"));

                            loginByPlatform(loggedPlatform.getName(), shareUser);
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
            public void onError(Platform platform, int i, Throwable throwable) {
                DensityUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showToast("登录失败");
                    }
                });
            }
        });
        // 獲取數據
        platform.showUser(null);
    }


    /**
     * 使用第三方登录
     * @param platformName 通过平台的名称
     * @param shareUser 第三方用户信息
     */
    private void loginByPlatform(final String platformName, final ShareUser shareUser) {
        // Any platform other than WeChat is sent as "qq". For example, ShareHelper.wechatName gives
        // "weixin" and ShareHelper.qqName gives "qq".
        String accountType = (platformName.equals(ShareHelper.wechatName)) ? "weixin" : "qq";
        // The answer arrives through bindUser (saveUser) or an "is_bind" error (onPlatformLoginFailed).
        pendingPlatformName = platformName;
        pendingShareUser = shareUser;
        requestViewModel.requestIsBind(accountType, shareUser.getUserId(), shareUser.getUnionid());
    }

    /**
     * Handles an "is_bind" error, which means the platform account has no bound user yet. It
     * returns early when no platform login is pending, so a repeated or unrelated error event does
     * nothing.
     */
    private void onPlatformLoginFailed() {
        final String platformName = pendingPlatformName;
        final ShareUser shareUser = pendingShareUser;
        if (shareUser == null) {
            return;
        }
        pendingShareUser = null;
        shareUser.setPlatformName(platformName);
        // The account-type screen gets the platform user from UserManager, not from intent extras.
        K3Application.getInstance().getUserManager().setShareUser(shareUser);
        // 跳转到账号类型选择页
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // The account-type screen is only started while this screen is still alive.
            startActivity(new Intent(getActivity(), LoginPlatformAccountTypeActivity.class));
        }
    }

    /**
     * The user is stored before enableTracking, so it is in place by the time the login state
     * closes this screen.
     */
    private void saveUser(User user) {
        // 设置用户登录信息
        K3Application.getInstance().getUserManager().onUserLogin(user);
        AppNavigator.enableTracking();
    }

    /**
     * r3 is shown while agreed is true, r4 otherwise.
     */
    private void updateCheckIcon() {
        if (agreed) {
            checkIcon.setImageResource(R.mipmap.r3);
        } else {
            checkIcon.setImageResource(R.mipmap.r4);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void readIntentArgs() {
        // Data of the launching intent, opened after a successful login; null when the screen was
        // started without data.
        jumpUrl = getIntent().getDataString();
        // Resets the shared flag, so a form does not see a tick left by an earlier login screen.
        K3UIKit.agreementChecked = agreed;
    }

    @Override
    protected void initFragments() {
        pwdFragment = new UserLoginPwdFragment();
        smsFragment = new UserLoginSmsFragment();
        // The password form comes first; both forms are created once here and reused by
        // switchFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, pwdFragment).commit();
    }

    @Override
    protected void initViews() {
        initToolbar("", R.mipmap.ic_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.menu_service, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppNavigator.openRelationService(getActivity());
                return false;
            }
        });

        // Slides in from the bottom to match the slide-out in finish.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
        findViewById(R.id.btn_weixin).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        findViewById(R.id.layoutLoginAgreement).setOnClickListener(this);

        agreementText = findViewById(R.id.tvAgreement);
        checkIcon = findViewById(R.id.ivChecked);

        // The text is built from spans, three of them clickable: privacy page, seller agreement,
        // supplier agreement. Each click lambda returns Unit.INSTANCE because the callback is a
        // Kotlin function returning Unit.
        TextButtonSpan.with(agreementText)
                .append(getString(R.string.login_agreement1))
                .append(getString(R.string.privacy_agreement_info)).setClickSpan(getResources().getColor(R.color.common_agreement), true, widget -> {
                    AppNavigator.openLink(getActivity(), "http://notice.shop.example/privocy.html");
                    return Unit.INSTANCE;
                })
                .append("、")
                .append(getString(R.string.seller_agreement_info))
                .setClickSpan(getResources().getColor(R.color.common_agreement), true, widget -> {
                    AppNavigator.openSellerOrSupplier(getActivity(), "seller");
                    return Unit.INSTANCE;
                }).append("、")
                .append(getString(R.string.supplier_agreement_info))
                .setClickSpan(getResources().getColor(R.color.common_agreement), true, widget -> {
                    AppNavigator.openSellerOrSupplier(getActivity(), "supplier");
                    return Unit.INSTANCE;
                })
                .append(getString(R.string.login_agreement2))
                .create();
        updateCheckIcon();

        // Logging in (AppNavigator.enableTracking) posts the login state, which closes this screen.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // A non-null login state opens jumpUrl when there is one, then closes the screen.
        userViewModel.getLoginState().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o != null) {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        AppNavigator.openLink(getActivity(), jumpUrl);
                    }
                    finish();
                }
            }
        });

        // Keyed by this instance's scope tag, so its request model is not shared with other
        // screens.
        requestViewModel = ScopedViewModels.get(this, LoginScopeTag.buildScopeTag(this), getApplication(),
                app.viewmodel2.UserViewModel.class);
        // SHOW and HIDE drive the progress dialog; other states are ignored.
        requestViewModel.getLoadingState().observe(this, state -> {
            if (state != null && state.getState() == LoadingState.SHOW) {
                showProgressDialog("请求中，请稍等...");
            } else if (state != null && state.getState() == LoadingState.HIDE) {
                dismissProgressDialog();
            }
        });
        // A bound user is only saved while a platform login is pending; users that arrive
        // otherwise are ignored here.
        requestViewModel.getBindUser().observe(this, user -> {
            if (user != null && pendingShareUser != null) {
                pendingShareUser = null;
                saveUser(user);
            }
        });
        // Only errors of type "is_bind" are handled by this observer.
        requestViewModel.getErrorEvent().observe(this, error -> {
            if (error != null && "is_bind".equals(error.getType())) {
                onPlatformLoginFailed();
            }
        });
    }

    @Override
    public void switchFragment(int type, String params) {
        // "sms" shows the SMS form; any other value, null included, shows the password form. type
        // is not read.
        if ("sms".equals(params)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, smsFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, pwdFragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int change = intent.getIntExtra("change", 0);
            handleChange(0, change);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void handleChange(int fromIndex, int toIndex) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // openLogin opens no second login screen while one is open; this one is gone now.
        AppNavigator.resetLoginGuard();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out runs on every finish: after login, after the back button and after the
        // navigation icon.
        overridePendingTransition(R.anim.none, R.anim.slide_out_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutLoginAgreement:
                agreed = !agreed;
                K3UIKit.agreementChecked = agreed;
                updateCheckIcon();
                break;
            case R.id.btn_weixin:
                // WeChat and QQ logins only start with the agreement ticked; otherwise the
                // agreement tip is shown.
                if (agreed) {
                    loginWithPlatform(ShareHelper.wechatName);
                }else{
                    showMessage(getString(R.string.login_agreement_tips));
                }
                break;
            case R.id.btn_qq:
                if (agreed) {
                    loginWithPlatform(ShareHelper.qqName);
                }else{
                    showMessage(getString(R.string.login_agreement_tips));
                }
                break;
        }
    }
}
