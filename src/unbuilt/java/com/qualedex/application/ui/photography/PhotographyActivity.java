/*
 * Builds a tabbed screen of photography categories fetched from the server. initData sends a
 * PhotographyGroupRequest and shows a progress dialog until it finishes. On success, setupPages
 * creates one PhotographyListFragment per category, using the category name as the tab title and
 * the key as the fragment's argument, and wires them to the ViewPager and tab strip.
 * currentPosition tracks the selected page so that onActivityResult can forward results to that
 * page's fragment.
 */
package com.qualedex.application.ui.photography;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import u4.ActivityNavigator;

import x4.ApiRequest;
import x4.RequestCallback;

import y4.PhotographyGroupRequest;

/**
 * 摄影服务
 */
public class PhotographyActivity extends BaseActivity  {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * This holds the index of the last selected page, updated by the tab strip listener and read
     * by onActivityResult. Its initial 0 matches setCurrentItem(0).
     */
    private int currentPosition = 0;

    /**
     * This runs only from the request's success callback, so the pager and tab strip get their
     * adapter only after the categories arrive.
     */
    private void setupPages(Group<KeyValue> group) {
        List<KeyValue> list = group.getList();
        List<Fragment> fragments = new ArrayList<>();
        // titles has one slot per list entry, so every slot is filled.
        final String[] titles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            KeyValue item = list.get(i);
            titles[i] = item.getName();
            // The fragment at index i and titles[i] come from the same entry, which keeps pages
            // and tab labels aligned.
            fragments.add(PhotographyListFragment.newInstance(item.getKey()));
        }

        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, titles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {

            @Override
            public void onPageChanged(int currentItem) {
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        tabStrip.setViewPager(viewPager);
        // Page selections are observed through the tab strip's listener. It records the index for
        // onActivityResult and forwards it to the adapter's onPageSelected.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                pagerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        ApiRequest<Group<KeyValue>> request = new PhotographyGroupRequest();
        request.setCallback(new RequestCallback<Group<KeyValue>>() {

            @Override
            public void onFinish() {
                // onStart shows the progress dialog and onFinish dismisses it, so the dialog
                // brackets the whole request whatever its outcome.
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(Group<KeyValue> data) {
                setupPages(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only a toast appears; setupPages does not run, so no pages or adapter
                // are created.
                showToast(msg);
            }
        });
        request.execute(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photography;
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initView() {
        ActionBarLayout actionbar = createActionBar("摄影服务");
        // The right-hand action bar icon opens the contact screen.
        actionbar.setRightImageIcon(R.mipmap.icon_nav_contact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startContactActivity(getActivity());
            }
        });
        addActionBar(actionbar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the fragment of the page at currentPosition, after the
        // activity's own handling.
        Fragment fragment = (Fragment) pagerAdapter.getFragments().get(currentPosition);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
