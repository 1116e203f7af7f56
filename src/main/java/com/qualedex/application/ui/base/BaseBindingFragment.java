/*
 * Base fragment that returns the root of a subclass-made view binding from onCreateView, then runs
 * its empty setup hooks from onViewCreated. createBinding gets no inflater or container, so the
 * subclass supplies its own.
 */
package com.qualedex.application.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Fragment whose view is the binding of {@link #createBinding()}; then initView and initData run.
 * Loading dialogs and toasts go to the host screen.
 */
public abstract class BaseBindingFragment<VB extends ViewBinding> extends app.base.BaseFragment {

    protected VB binding;

    protected abstract VB createBinding();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new binding is made each time the view is created, so the field follows the current
        // view.
        binding = createBinding();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    public void showToast(CharSequence message) {
        toast(message);
    }

    public void showProgress(CharSequence message) {
        // Passes false as the second argument, while the activity base passes true to its loading
        // dialog.
        showLoadingMessage(message, false);
    }

    public void dismissProgress() {
        dismissLoadingDialog();
    }
}
