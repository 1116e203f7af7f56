/*
 * Handles a third-party login whose account is not yet linked. On start it shows a dialog whose
 * Back button closes the page. Under the dialog, two tabs offer creating a new account or binding
 * an existing one. The page finishes with result 666 whenever it closes through the close icon or
 * a non-null login state, and that result tells LoginPlatformAccountTypeActivity to close as well.
 * Public accessors expose the login type and the view-model scope key.
 */
package com.qualedex.application.ui.user;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.login.LoginScopeTag;

import app.dialog.DialogFactory;
import app.login.SupplierRegisterFragment;
import app.viewmodel.UserViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方授权登录
 */
public class LoginPlatformAuthActivity extends BaseActivity {

    /**
     * Defaults to 1, which gives the manufacturer wording, when no "type" extra is sent;
     * LoginPlatformAccountTypeActivity sends 0.
     */
    private int loginType = 1;

    private FragmentStatePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabStrip;
    private UserViewModel userViewModel;

    @Override
    protected void readIntentExtras() {
        loginType = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

        // Example: a type of 0 fills the dialog text with "卖家", and any other value gives "厂家".
        String account = loginType == 1 ? "厂家" : "卖家";
        DialogFactory.createConfirmDialog(getActivity(), "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "继续", null, "快捷登录", "您的第三方账号尚未关联" + account + "账号，请创建新账号或绑定已有账号").show();
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_login_platform);

        // The close icon is the toolbar's navigation icon (onHomeBack).
        setupActionBar(true, R.drawable.ic_close, true);
        setTitle("快捷登录");

        // The fragment order must match titles: index 0 creates a new account and index 1 binds an
        // existing one.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SupplierRegisterFragment());
        fragments.add(new LoginPlatformBindFragment());
        final String[] titles = new String[]{"创建新账号", "绑定已有账号"};
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, titles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageChanged(int position) {

            }
        });
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The pager opens on the create-account tab.
        viewPager.setCurrentItem(0);
        tabStrip = findViewById(R.id.indicator);
        tabStrip.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each selection is forwarded to the adapter's own onPageSelected.
                pagerAdapter.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Logging in (AppNavigator.enableTracking) posts the login state, which closes this page.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.getLoginState().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                // Null values are ignored, so only an actual login result closes the page.
                if (result != null) {
                    setResult(666); // the account-type page under this one closes too
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean onHomeBack() {
        // This uses the same result code as a login, so leaving through the close icon also closes
        // the account-type page underneath.
        setResult(666);
        this.finish();
        return true;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Scope key of the view models this page shares with its account pages.
     */
    public String getTag() {
        return LoginScopeTag.buildScopeTag(this);
    }
}
