/*
 * Hosts the user's follow screen as two swipeable pages. Products come first and merchants second,
 * each built once in initView and handed with the fixed tab titles to the pager adapter. The tab
 * strip is bound to the pager and relays each page selection to that adapter. Each fragment
 * fetches its own paged list, so this activity loads nothing itself.
 */
package com.qualedex.application.ui.follow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity {

    /**
     * The order must match the fragments added in initView: products first, then merchants.
     */
    private static final String[] tabTitles = {"宝贝", "商家"};

    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    private MyFollowProductListFragment productFragment;
    private MyFollowMerchantListFragment merchantFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    protected void initView() {
        setActionBarTitle("我的收藏");

        // The list order sets each page's position: products at 0 and merchants at 1, the same
        // indices used into tabTitles.
        List<Fragment> fragments = new ArrayList<>();
        productFragment = new MyFollowProductListFragment();
        fragments.add(productFragment);
        merchantFragment = new MyFollowMerchantListFragment();
        fragments.add(merchantFragment);

        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            // Left empty because page selection already reaches the adapter through the tab strip
            // listener below.
            @Override
            public void onPageChanged(int position) {
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the products tab.
        viewPager.setCurrentItem(0);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        tabStrip.setViewPager(viewPager);
        // The strip takes the page listener, so page selection is forwarded to the adapter here.
        // The adapter's own extra listener is empty.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {

    }
}
