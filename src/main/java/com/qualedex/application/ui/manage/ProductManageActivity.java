/*
 * Builds a three-tab product management screen from a ViewPager backed by a
 * FragmentStatePagerAdapter. The adapter holds three list fragments created with indices 0, 1 and
 * 2, titled from tabTitles in the same order. A RadioGroup drives the pager, each of its three
 * button ids selecting the matching page. Activity results are forwarded to the fragment on the
 * pager's current page. Because pagerAdapter and viewPager are only assigned in initView, that
 * method must have run before a result can be routed.
 */
package com.qualedex.application.ui.manage;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */
public class ProductManageActivity extends BaseActivity implements BaseFragment.OnFragmentErrorListener {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private int currentPage = 0;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * The order must match the fragment indices in initView: title 0 labels the fragment made with
     * newInstance(0), and so on.
     */
    private final static String[] tabTitles = {"在售商品", "下架商品", "异常商品"};

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitle("产品管理");
        // The layout is set here directly, so the content view comes from initView and not from
        // getLayoutId.
        setContentView(R.layout.activity_product_manage);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ProductManageListFragment.newInstance(0));
        fragmentList.add(ProductManageListFragment.newInstance(1));
        fragmentList.add(ProductManageListFragment.newInstance(2));

        // Fragments and titles are paired by list position, so the two arrays must keep the same
        // length and order.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageChanged(int position) {

            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The screen starts on page 0, the first fragment and first title.
        viewPager.setCurrentItem(0);

        radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Button ids map one to one onto pages 0 to 2. Any other id leaves the current
                // page unchanged.
                switch (i) {
                    case R.id.rb_1:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_2:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_3:
                        viewPager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    protected void initLoad() {

    }

    @Override
    protected int getLayoutId() {
        // Returning 0 here leaves the layout to the setContentView call in initView.
        return 0;
    }

    @Override
    public void switchFragment(int id, String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to the fragment of the page on screen.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        // The fragment is taken from the adapter by the current pager index, so a result arriving
        // while the second tab is shown goes to the fragment built with index 1.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
