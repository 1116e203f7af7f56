/*
 * Hosts three pages in a ViewPager, switched by a radio group: a Daifa list, a statement page and
 * a process page, all filled from a single group request. initData creates the fragments, initView
 * wires them into the pager and radio group, and requestData fetches the first page of the group.
 * On success the declaration and help texts go to the two text fragments and the group itself goes
 * to the list fragment. Activity results are forwarded to the pager fragment at currentIndex.
 */
package com.qualedex.application.ui.daifa;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.model.DaifaGroup;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import http.ApiRequest;
import http.RequestCallback;

import api.DaifaGroupRequest;

public class DaifaActivity extends BaseActivity implements BaseFragment.OnFragmentErrorListener {

    /**
     * Tab titles, in the same order as the fragment list built in initView: list, statement,
     * process.
     */
    private static final String[] tabTitles = {"代发服务商", "代发申明", "代发流程"};

    private RadioGroup radioGroup;
    private ViewPager viewPager;

    private DaifaListFragment listFragment;
    private DaifaProcessFragment processFragment;
    private DaifaStatementFragment statementFragment;
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Index of the pager page that receives forwarded activity results; it starts at the list
     * page.
     */
    private int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        setActionBarTitle("一件代发");
        listFragment = new DaifaListFragment();
        statementFragment = new DaifaStatementFragment();
        processFragment = new DaifaProcessFragment();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_daifa);

        // Relies on initData having already created the three fragments, otherwise the list would
        // hold nulls. The order here fixes the page indices that the radio buttons switch to.
        List<Fragment> list = new ArrayList<>();
        list.add(listFragment);
        list.add(statementFragment);
        list.add(processFragment);

        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), list, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageChanged(int position) {
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps each radio button to a page index. Any other checked id leaves the pager
                // where it is.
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
                }
            }
        });
    }

    @Override
    protected void requestData() {
        loadDaifaGroup();
    }

    private void loadDaifaGroup() {
        // Requests page 1. This one response supplies the list's first page and the text for both
        // text pages.
        ApiRequest<DaifaGroup> request = new DaifaGroupRequest(1, "", "");
        request.setCallback(new RequestCallback<DaifaGroup>() {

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
            public void onSuccess(DaifaGroup entity) {
                // The text fragments may not have their views yet, in which case their setContent
                // buffers the text until their initView runs.
                statementFragment.setContent(entity.getDeclaration());
                processFragment.setContent(entity.getHelp());
                listFragment.showGroup(entity);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                showToast(error_msg);
            }
        });
        request.execute(this);
    }

    @Override
    public void onFailure2(int statusCode, String error_msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = (Fragment) pagerAdapter.getFragments().get(currentIndex);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
