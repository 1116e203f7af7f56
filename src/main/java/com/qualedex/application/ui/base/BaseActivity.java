package com.qualedex.application.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.qualedex.application.R;

/**
 * Screen base of the older Java screens: sets the layout of {@link #getLayoutId()} (none when 0),
 * then runs the hooks readIntentExtras, readIntentArgs, initFragments, initView, initViews,
 * initData in that order.
 */
public abstract class BaseActivity extends com.evrafen.basic.base.BaseActivity {

    protected final String TAG = getClass().getSimpleName();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        readIntentExtras();
        readIntentArgs();
        initFragments();
        initView();
        initViews();
        initData();
    }

    protected void readIntentExtras() {
    }

    protected void readIntentArgs() {
    }

    protected void initFragments() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * Sets up the layout's toolbar (id toolbar): title, navigation icon and click, menu and menu
     * clicks. Does nothing when the layout has no toolbar.
     */
    protected Toolbar initToolbar(CharSequence title, int navIcon, View.OnClickListener navListener,
                                  int menuRes, Toolbar.OnMenuItemClickListener menuListener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return null;
        }
        toolbar.setTitle(title);
        if (navIcon != 0) {
            toolbar.setNavigationIcon(navIcon);
        }
        toolbar.setNavigationOnClickListener(navListener);
        if (menuRes != 0) {
            toolbar.inflateMenu(menuRes);
        }
        toolbar.setOnMenuItemClickListener(menuListener);
        return toolbar;
    }

    /**
     * Titles the screen; a layout toolbar (id toolbar), when there is one, becomes the action bar.
     */
    protected void setActionBarTitle(CharSequence title) {
        if (findViewById(R.id.toolbar) != null) {
            setupActionBar(true);
        }
        setTitle(title);
    }

    protected void hideToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    protected void showToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    public void showToast(CharSequence message) {
        toast(message);
    }

    public void showMessage(CharSequence message) {
        toast(message);
    }

    public void showProgressDialog(CharSequence message) {
        showLoadingDialog(message, false);
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }
}
