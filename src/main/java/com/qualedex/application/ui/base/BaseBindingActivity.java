/*
 * Base activity that takes its content view from a view binding, gives subclasses empty hooks to
 * override, and wraps the inherited loading dialog and toast helpers under shorter names.
 */
package com.qualedex.application.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.evrafen.basic.base.BaseActivity;

/**
 * Screen whose content is the binding of {@link #createBinding()}; after setting it the hooks
 * run in order: readIntentExtras, initView, initData, initLoad.
 */
public abstract class BaseBindingActivity<VB extends ViewBinding> extends BaseActivity {

    protected VB binding;

    protected abstract VB createBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is made after super.onCreate but before setContentView and every hook, so
        // each hook can already use binding.
        binding = createBinding();
        setContentView(binding.getRoot());
        readIntentExtras();
        initView();
        initData();
        initLoad();
    }

    protected void readIntentExtras() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initLoad() {
    }

    /**
     * Returns the activity itself as the context to use for image loading.
     */
    public Context getContextForImage() {
        return this;
    }

    protected void setActionBarTitle(CharSequence title) {
        setupActionBar(true);
        setTitle(title);
    }

    public void showProgressDialog() {
        // Both overloads pass true as the second argument of showLoadingDialog.
        showLoadingDialog("", true);
    }

    public void showProgressDialog(CharSequence message) {
        showLoadingDialog(message, true);
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void showToast(CharSequence message) {
        toast(message);
    }
}
