package com.evrafen.basic.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

/**
 * Screen base with a data-binding layout: the layout of {@link #getLayoutId()} is set as content,
 * bound to this screen's lifecycle and handed to {@link #initView}.
 */
public abstract class ViewModelHost<T extends ViewDataBinding> extends BaseActivity {

    private T binding;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(T binding);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.setLifecycleOwner(this);
        initView(binding);
    }

    public T getBinding() {
        return binding;
    }

    /**
     * The view model of the given class in the scope named by {@code scope}; screens and fragments
     * using the same scope share it.
     */
    public <VM extends ViewModel> VM createViewModelFromScope(String scope, Class<VM> cls) {
        return ScopedViewModels.get(this, scope, getApplication(), cls);
    }
}
