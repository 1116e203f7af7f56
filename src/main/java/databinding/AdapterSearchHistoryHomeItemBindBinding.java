/*
 * Binding for R.layout.adapter_search_history_home_item_bind that exposes no views or variables.
 * It offers two ways to obtain a binding: inflate that layout, or bind a view already inflated
 * from it, both through the default binding component.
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

public abstract class AdapterSearchHistoryHomeItemBindBinding extends ViewDataBinding {

  protected AdapterSearchHistoryHomeItemBindBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterSearchHistoryHomeItemBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent and false, so the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchHistoryHomeItemBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id decides what is inflated, and attachToRoot decides whether the new view is
    // added to root.
    return ViewDataBinding.<AdapterSearchHistoryHomeItemBindBinding>inflateInternal(inflater, R.layout.adapter_search_history_home_item_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterSearchHistoryHomeItemBindBinding bind(@NonNull View view) {
    // The view must come from this layout, because the id tells the library which binding to
    // build.
    return (AdapterSearchHistoryHomeItemBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_search_history_home_item_bind);
  }
}
