/*
 * Binding for R.layout.adapter_product_manage_item with no exposed views or variables. It only
 * offers two ways to get a binding: inflate that layout, or bind a view already inflated from it,
 * both with the default binding component.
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

public abstract class AdapterProductManageItemBinding extends ViewDataBinding {

  protected AdapterProductManageItemBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterProductManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must attach the root, for example as a list item's view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProductManageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id fixes which layout is inflated, and attachToRoot decides whether the result
    // joins root.
    return ViewDataBinding.<AdapterProductManageItemBinding>inflateInternal(inflater, R.layout.adapter_product_manage_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterProductManageItemBinding bind(@NonNull View view) {
    // Requires a view inflated from this layout, because the id picks the binding built.
    return (AdapterProductManageItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_product_manage_item);
  }
}
