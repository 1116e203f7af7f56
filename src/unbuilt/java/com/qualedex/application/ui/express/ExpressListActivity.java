/*
 * Fetches the express company group, then builds one ExpressListFragment tab per company plus a
 * leading "all" tab, shown through a ViewPager and a PagerSlidingTabStrip. The pager, its adapter
 * and the tab strip are created only once the request succeeds, so pagerAdapter is null until
 * then. The page-selection listener keeps currentIndex in step so that onActivityResult can
 * forward results to the fragment of the visible tab.
 */
package com.qualedex.application.ui.express;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.model.Express;
import com.qualedex.application.model.Group;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import http.ApiRequest;
import http.RequestCallback;

import api.ExpressGroupRequest;

public class ExpressListActivity extends BaseActivity {

    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Index of the selected tab. The tab strip's page listener updates it, and it is used to route
     * activity results.
     */
    private int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setActionBarTitle("快递公司");
        setContentView(R.layout.activity_photography);
    }

    @Override
    protected void requestData() {
        ApiRequest<Group<Express>> request = new ExpressGroupRequest();
        request.setCallback(new RequestCallback<Group<Express>>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Group<Express> data) {
                showExpressList(data);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                showToast(error_msg);
            }
        });
        request.execute(this);
    }

    /**
     * Runs on success with the server's company list. The insert below changes that list in place.
     */
    private void showExpressList(Group<Express> group) {
        List<Express> list = group.getList();
        // Prepend an entry that lists all express companies
        Express all = new Express();
        all.setTitle("全部快递");
        // Example: three companies in the response give a size of 4, with this synthetic entry at
        // index 0, so the pager opens on it. No id is set on it, so its fragment gets whatever id
        // a new Express carries.
        list.add(0, all);

        int size = list.size();

        List<Fragment> fragmentList = new ArrayList<>();
        String[] titles = new String[size];
        // Titles and fragments are built in the same order, so tab i shows the list for entry i,
        // filtered by that entry's id.
        for (int index = 0; index < size; index++) {
            Express express = list.get(index);
            titles[index] = express.getTitle();
            fragmentList.add(ExpressListFragment.newInstance(express.getId()));
        }

        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageChanged(int position) {

            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the page for onActivityResult and lets the adapter react to the
                // selection.
                currentIndex = position;
                pagerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the group request has succeeded have no fragment to go to and
        // are dropped.
        if (pagerAdapter == null) {
            return;
        }
        Fragment fragment = (Fragment) pagerAdapter.getFragments().get(currentIndex);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
