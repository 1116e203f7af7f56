package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.evrafen.basic.base.ScopedViewModels;

/**
 * Fragment with a data-binding layout: the binding lives from onCreateView to onDestroyView and is
 * handed to {@link #onBindingCreated} once the view exists.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends app.base.BaseFragment {

    @LayoutRes
    private final int layoutId;
    @Nullable
    private T binding;

    public BaseFragment(@LayoutRes int layoutId) {
        super(layoutId);
        this.layoutId = layoutId;
    }

    protected abstract void onBindingCreated(@NonNull T binding);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        onBindingCreated(binding);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Null while the fragment has no view.
     */
    public T getBinding() {
        return binding;
    }

    /**
     * The view model of the given class in the scope named by {@code scope}; fragments and screens
     * using the same scope share it.
     */
    public <VM extends ViewModel> VM obtainViewModel(String scope, Class<VM> cls) {
        return ScopedViewModels.get(this, scope, requireActivity().getApplication(), cls);
    }
}
