/*
 * Hosts the app's five main tabs in a ViewPager2 that is kept in step with a bottom navigation
 * bar; swiping is off, so pages change only through the bar, incoming intents or code. Taps on the
 * bar call setCurrentItem, and the page callback selects the matching bar item back and tracks
 * currentIndex. That index drives two shared pieces of UI: a login bar shown while signed out, and
 * a home banner that shows expanded for five seconds and then collapses through hideHandler. On
 * resume the fifth tab is swapped between two fragment classes by account type, and its adapter id
 * changes so the pager rebuilds it. Start-up dialogs and push notices go through a scheduler, and
 * bar insets are pushed to the tab pages.
 */
package com.qualedex.application.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.filter.UserManager;

import com.qualedex.application.R;

import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.qualedex.application.K3Application;
import com.qualedex.application.databinding.ActivityMainBinding;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseBindingActivity;
import app.home.HomeFragment;
import app.merchant.MerchantListFragment;
import app.mine.MineFragment;
import app.mine.SellerCenterFragment;
import com.qualedex.application.ui.product.NewFragment;
import com.qualedex.application.ui.product.ProductFragment;
import app.launchdialog.LaunchDialogScheduler;
import app.launchdialog.TopInsetListener;
import com.qualedex.application.model.PushMessage;
import com.qualedex.application.ui.user.BindMobile1Activity;
import app.util.DensityUtils;

import kotlin.jvm.functions.Function1;

import dialog.BindMobileDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

import app.navigation.AppNavigator;

/**
 * 文件名称 : MainActivity<br>
 * 功能描述 : 主页面<br>
 */
public class MainActivity extends BaseBindingActivity<ActivityMainBinding> {

    private static final String TAG = "MainActivity";

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long lastBackTime;

    /** Dialogs after the start (emergency notice, update, managed and push notices); made in initLoad. */
    private LaunchDialogScheduler launchDialogScheduler;

    /**
     * Kept so that onResume can ask for page 4 to be rebuilt after the fragment list changes.
     */
    private FragmentStateAdapter pagerAdapter;

    /** System bar insets handed to the tab pages (0 until the window reports them). */
    private int topInset;
    private int bottomInset;

    /**
     * Tab fragments by page index 0 to 4; the adapter hands out these same instances instead of
     * creating new ones.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>(5);

    /**
     * Index of the selected page. Page 0 (home) is the only page where the banner and its touch
     * handling apply, and page 4 hides the login bar.
     */
    private int currentIndex = 0;

    /**
     * True while the banner is expanded with its hide timer running, false while it is collapsed.
     */
    private boolean autoHideEnabled = true;

    @Override
    protected ActivityMainBinding createBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        super.initView();
        binding.bottomNavigation.setItemIconTintList(null);
        binding.bottomNavigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED); //始终显示tab文字
        binding.bottomNavigation.setItemTextAppearanceActive(R.style.K3UI_BottomNavCheckedText);
        binding.bottomNavigation.setItemTextAppearanceInactive(R.style.K3UI_BottomNavNormalText);
        // This runs before the listener is set and before the pager has an adapter, so it only
        // marks the product item and moves no page.
        binding.bottomNavigation.setSelectedItemId(R.id.product);
        binding.bottomNavigation.setOnItemSelectedListener(nav -> onNavItemSelected(nav));


        HomeFragment homeFragment = new HomeFragment();
        NewFragment newFragment = new NewFragment();
        ProductFragment productFragment = new ProductFragment();
        MerchantListFragment merchantFragment = new MerchantListFragment();
        Fragment personalCenterFragment = createMineFragment();

        fragments.add(homeFragment);
        fragments.add(newFragment);
        fragments.add(productFragment);
        fragments.add(merchantFragment);
        fragments.add(personalCenterFragment);
        // With a limit of 5 pages around the current one, all five tab pages stay attached once
        // created.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setOffscreenPageLimit(5);
        binding.viewPager.setAdapter(pagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return 5;
            }

            // The "me" page is swapped when the account type changes (see onResume), so its id
            // follows the fragment class.
            @Override
            public long getItemId(int position) {
                // Example: when a MineFragment sits at index 4 its id is 5, and when a
                // SellerCenterFragment sits there its id is 4, so a swap changes the id and the
                // pager drops the old fragment.
                return position == 4 && isMineFragment(fragments.get(4)) ? 5 : position;
            }

            @Override
            public boolean containsItem(long itemId) {
                // Valid ids are 0 to 3 plus whatever id page 4 has now, so after a swap the old id
                // of page 4 is no longer contained.
                return itemId == getItemId(4) || (itemId >= 0 && itemId < 4);
            }
        });
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                // Home collapses the banner. Other tabs cancel the pending hide and hide both
                // banner views, leaving autoHideEnabled unchanged.
                if (currentIndex == 0) {
                    disableAutoHide();
                } else {
                    hideHandler.removeMessages(0);
                    hideBannerViews();
                }

                updateLoginBanner();

                // Selecting the bar item here keeps the bar in step when the page is changed by
                // code, for example by handleIntent.
                switch (position) {
                    case 0:
                        binding.bottomNavigation.setSelectedItemId(R.id.home);
                        break;
                    case 1:
                        binding.bottomNavigation.setSelectedItemId(R.id.new_product);
                        break;
                    case 2:
                        binding.bottomNavigation.setSelectedItemId(R.id.product);
                        break;
                    case 3:
                        binding.bottomNavigation.setSelectedItemId(R.id.merchant);
                        break;
                    case 4:
                        binding.bottomNavigation.setSelectedItemId(R.id.me);
                        break;
                }
            }
        });

        binding.bannerExpanded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openBanner(getActivity());
            }
        });

        binding.bannerCollapsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the collapsed banner expands it again and restarts the five-second
                // timer.
                enableAutoHide();
            }
        });

        // Sets the first banner state from autoHideEnabled, which starts true, so the banner opens
        // expanded and the timer starts.
        updateBannerVisibility();
    }

    /**
     * Maps each bar item to its page without animation. Returning true lets the bar mark the item
     * as selected, and ids not listed here leave the page as it is.
     */
    private boolean onNavItemSelected(MenuItem nav) {
        switch (nav.getItemId()) {
            case R.id.home:
                binding.viewPager.setCurrentItem(0, false);
                break;
            case R.id.new_product:
                binding.viewPager.setCurrentItem(1, false);
                break;
            case R.id.product:
                binding.viewPager.setCurrentItem(2, false);
                break;
            case R.id.merchant:
                binding.viewPager.setCurrentItem(3, false);
                break;
            case R.id.me:
                binding.viewPager.setCurrentItem(4, false);
                break;
        }
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {
        //升级检查
        launchDialogScheduler = new LaunchDialogScheduler(this);
        // The scheduler must exist before onPause, onResume, onDestroy and the public dialog
        // methods reach it, since none of them checks for null.
        launchDialogScheduler.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        Intent intent = getIntent();
        // binding must already be set at this point, because handleIntent moves the pager.
        handleIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no earlier press, Long.MAX_VALUE makes the gap huge, so the first press never
            // exits. Example: a toast press at 10000 ms and then a press at 12500 ms give a gap of
            // 2500, under 3000, so the activity finishes; a press at 13500 would show the toast
            // again and store the new time.
            long current = lastBackTime == 0 ? Long.MAX_VALUE : lastBackTime;
            if (Math.abs(current - System.currentTimeMillis()) < 3000) {
                finish();
            } else {
                lastBackTime = System.currentTimeMillis();
                showToast("亲，再按一次退出系统!");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        launchDialogScheduler.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UserManager manager = K3Application.getInstance().getUserManager();
        if (manager.isLoggedIn()) {
            User user = manager.getUser();
            // The dialog is shown on every resume while a logged-in user's mobile is unverified,
            // and its action opens the bind screen.
            if (user != null && !user.isMobileVerified()) {
                BindMobileDialog dialog = new BindMobileDialog(getActivity());
                dialog.setPlatformActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), BindMobile1Activity.class));
                    }
                });
                dialog.show();
            }
        }
        updateLoginBanner();
        // The size check ensures the list was filled. Example: a seller with a
        // SellerCenterFragment at 4 becomes type 1, so isMineFragment gives false and isSupplier
        // gives true; a MineFragment replaces it, and notifyItemChanged makes the pager see the
        // new id 5.
        if (fragments.size() == 5 && isMineFragment(fragments.get(4)) != isSupplier()) {
            fragments.set(4, createMineFragment());
            pagerAdapter.notifyItemChanged(4);
        }
        launchDialogScheduler.onResume();
    }

    private boolean isSupplier() {
        User user = K3Application.getInstance().getUserManager().getUser();
        // Type 1 marks a supplier; when there is no user, the account counts as not a supplier.
        return user != null && user.getType() == 1;
    }

    private static boolean isMineFragment(Fragment fragment) {
        return fragment instanceof MineFragment;
    }

    /** The "me" tab: the supplier centre for a supplier (type 1), else the seller centre. */
    private Fragment createMineFragment() {
        return isSupplier() ? new MineFragment() : new SellerCenterFragment();
    }

    /** Shows a push message of high level as a dialog (MessageNotifier). */
    public void handlePushMessage(PushMessage message) {
        launchDialogScheduler.showPushNotice(message);
    }

    /** The home tab came to the front: look for a new emergency notice. */
    public void onHomeResumed() {
        launchDialogScheduler.refreshEmergencyNotice();
    }

    /** Shows the dialog the factory builds, once per key, in turn with the other start dialogs. */
    public void showDialog(String key, Function1<? super MainActivity, ? extends Dialog> factory) {
        // The factory runs only when the scheduler builds the dialog, and it receives this
        // activity.
        launchDialogScheduler.showManagedNotice(key, () -> factory.invoke(this));
    }

    /** Hands a tab page the status bar height (top) and navigation bar height (bottom). */
    public void applyInsetsTo(TopInsetListener listener) {
        // A top inset of 0 or less means none has been stored yet, so it is read now. It falls
        // back to the status bar height when the window reports no top inset.
        if (topInset <= 0) {
            Insets insets = getSystemBarsInsets();
            topInset = insets.top > 0 ? insets.top : DensityUtils.getStatusBarHeight();
            bottomInset = insets.bottom;
        }
        listener.onTopInsetChanged(topInset, bottomInset);
    }

    // The tab pages lay themselves out under the status bar, so the root gets no padding here.
    @Override
    protected WindowInsetsCompat handleWindowInsets(View rootView, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Stores the latest bars and pushes them only to pages that are already added; pages not
        // added yet get nothing here. The insets are returned unchanged, so child views still
        // receive them.
        topInset = bars.top > 0 ? bars.top : DensityUtils.getStatusBarHeight();
        bottomInset = bars.bottom;
        for (Fragment fragment : fragments) {
            if (fragment instanceof TopInsetListener && fragment.isAdded()) {
                applyInsetsTo((TopInsetListener) fragment);
            }
        }
        return insets;
    }

    /**
     * 处理Intent
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A VIEW intent is passed on with its data Uri. Any other intent picks a tab from the
        // index extra, 0 by default, so index 2 opens the product tab, and the login extra also
        // opens login.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            //链接跳转
            Uri data = intent.getData();
            AppNavigator.openUri(getActivity(), data);
        } else {
            final int index = intent.getIntExtra("index", 0);
            binding.viewPager.setCurrentItem(index, false);
            final boolean isRedirectLogin = intent.getBooleanExtra("login", false);
            if (isRedirectLogin) {
                AppNavigator.openLogin(getActivity());
            }
        }
    }

    /**
     * autoHideEnabled is left as it is; returning to home resets the banner through
     * disableAutoHide.
     */
    private void hideBannerViews() {
        binding.bannerExpanded.setVisibility(View.GONE);
        binding.bannerCollapsed.setVisibility(View.GONE);
    }

    private void disableAutoHide() {
        autoHideEnabled = false;
        updateBannerVisibility();
    }

    private void enableAutoHide() {
        // The pending hide is removed before the flag flips, so no old message can collapse the
        // banner right after it expands.
        hideHandler.removeMessages(0);
        autoHideEnabled = true;
        updateBannerVisibility();
    }

    /**
     * Compares raw screen coordinates with the view's screen bounds, counting the edges as inside.
     * Example: a view at (0, 100) sized 300 by 80 holds the touch (150, 150) but not (150, 200),
     * since 200 is past 180.
     */
    private Boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getRawX() < x || event.getRawX() > x + view.getWidth() || event.getRawY() < y
                || event.getRawY() > y + view.getHeight()) {
            return false;   // 不在视图范围内
        }
        return true;    // 在视图范围内
    }

    // 重写dispatchTouchEvent方法
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 触摸位置
        if (currentIndex == 0 && autoHideEnabled && !isTouchInside(binding.bannerExpanded, event)) {
            // Reached for any touch on home outside the expanded banner while it is open; the
            // event is still dispatched normally below.
            disableAutoHide();
        }
        return super.dispatchTouchEvent(event);
    }

    private void updateLoginBanner() {
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            binding.loginBar.setVisibility(View.GONE);
        } else {
            // The click listener is set again on each call while signed out, replacing the earlier
            // one.
            binding.loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openLogin(getActivity());
                }
            });
            // Page 4 hides the bar even while the user is signed out.
            if (currentIndex == 4) {
                binding.loginBar.setVisibility(View.GONE);
            } else {
                binding.loginBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateBannerVisibility() {
        if (autoHideEnabled) {
            binding.bannerExpanded.setVisibility(View.VISIBLE);
            binding.bannerCollapsed.setVisibility(View.GONE);
            hideHandler.removeMessages(0);
            // Only one hide message is queued at a time; after 5000 ms handleMessage collapses the
            // banner.
            hideHandler.sendEmptyMessageDelayed(0, 5000);
        } else {
            binding.bannerExpanded.setVisibility(View.GONE);
            binding.bannerCollapsed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The handler runs on the main looper, so the message it handles may touch views; message 0 is
     * the only one used.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            disableAutoHide();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the scheduler to clear and drops the pending hide message, so disableAutoHide does
        // not run after destroy.
        launchDialogScheduler.clear();
        hideHandler.removeMessages(0);
    }
}
