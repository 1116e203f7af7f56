/*
 * Abstract binding type for the adapter_search_keyword layout. Callers either inflate that layout
 * through it or bind an already inflated view, and both routes use the default
 * DataBindingComponent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class AdapterSearchKeywordBinding extends ViewDataBinding {

  protected AdapterSearchKeywordBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterSearchKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchKeywordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterSearchKeywordBinding>inflateInternal(inflater, R.layout.adapter_search_keyword, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view is expected to be the root of an adapter_search_keyword layout, since the result is
   * cast straight to this type.
   */
  public static AdapterSearchKeywordBinding bind(@NonNull View view) {
    return (AdapterSearchKeywordBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_search_keyword);
  }
}
