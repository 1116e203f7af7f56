/*
 * Abstract binding type for the adapter_search_suggest_item layout. Its static methods either
 * inflate the layout or wrap an existing root view, and each route passes the default
 * DataBindingComponent to ViewDataBinding.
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

public abstract class AdapterSearchSuggestItemBinding extends ViewDataBinding {

  protected AdapterSearchSuggestItemBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterSearchSuggestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Resolves R.layout.adapter_search_suggest_item through inflateInternal and attaches the root to
   * the given parent only when attachToRoot is true.
   */
  @NonNull
  public static AdapterSearchSuggestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterSearchSuggestItemBinding>inflateInternal(inflater, R.layout.adapter_search_suggest_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view came from the suggest item layout and maps to this binding type.
   */
  public static AdapterSearchSuggestItemBinding bind(@NonNull View view) {
    return (AdapterSearchSuggestItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_search_suggest_item);
  }
}
