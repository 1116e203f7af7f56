package com.qualedex.application.ui.user;

import a5.PlatformLoginDialog;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方授权登录
 */
public class LoginPlatformAuthActivity extends BaseActivity {

    /**
     * Default used when the intent has no "type" extra.
     */
    private int loginType = 1;

    private FragmentStatePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private UserViewModel userViewModel;

    @Override
    protected void readIntentExtras() {
        loginType = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected int getLayoutId() {
        // The layout is set with setContentView in initView, not through this id.
        return 0;
    }

    @Override
    protected void initData() {

        // The platform dialog opens with the page, and its action finishes this activity.
        PlatformLoginDialog dialog = new PlatformLoginDialog(getActivity(), loginType);
        dialog.setPlatformActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_login_platform);

        ActionBarLayout actionBarLayout = createActionBar("快捷登录");
        actionBarLayout.setRightImageIcon(R.drawable.baseline_close_24, v -> {
            // LoginPlatformAccountTypeActivity checks for result 666 to close itself too.
            setResult(666);
            this.finish();
        });
        setActionBarLayout(actionBarLayout);

        // Fragment order must match the titles: page 0 creates a new account, page 1 binds an
        // existing one.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LoginPlatformNewFragment());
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
        viewPager.setCurrentItem(0);
        tabStrip = findViewById(R.id.indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Tab selection is forwarded to the adapter.
                pagerAdapter.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        userViewModel = K3UIKit.getViewModel(UserViewModel.class);
        userViewModel.getLoginResult().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                // Any non-null login result closes this page; null values are ignored.
                if (result != null) {
                    finish();
                }
            }
        });
    }

    public int getLoginType() {
        return loginType;
    }
}
