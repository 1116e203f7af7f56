package com.qualedex.application.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fragment base of the older Java screens: inflates {@link #getLayoutId()}, then runs
 * initArguments, onPrepare, initViews (or initView), initData and initListener. Loading dialogs and
 * toasts go to the host screen.
 */
public abstract class BaseFragment extends app.base.BaseFragment {

    /**
     * Lets a nested form ask its host to show another form.
     */
    public interface OnFragmentErrorListener {
        void switchFragment(int type, String params);
    }

    protected OnFragmentErrorListener fragmentMessageListener;

    protected abstract int getLayoutId();

    protected void initArguments() {
    }

    protected void onPrepare() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /**
     * A host screen that implements OnFragmentErrorListener receives the switch requests, unless
     * a listener was set before.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (fragmentMessageListener == null && context instanceof OnFragmentErrorListener) {
            fragmentMessageListener = (OnFragmentErrorListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        onPrepare();
        initViews();
        initView();
        initData();
        initListener();
    }

    protected <T extends View> T findView(int id) {
        return requireView().findViewById(id);
    }

    public void showToast(CharSequence message) {
        toast(message);
    }

    public void showMessage(CharSequence message) {
        toast(message);
    }

    public void showLoading() {
        showLoadingMessage("", false);
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }
}
