/*
 * Abstract binding type for the fragment_product_manage_list layout, with no exposed views. Its
 * static methods inflate that layout or bind an existing root through the default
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

public abstract class FragmentProductManageListBinding extends ViewDataBinding {

  protected FragmentProductManageListBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  /**
   * Inflates detached; the caller must add the root to a container.
   */
  @NonNull
  public static FragmentProductManageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductManageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentProductManageListBinding>inflateInternal(inflater, R.layout.fragment_product_manage_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view should be the root of fragment_product_manage_list, because the result is cast to
   * this type.
   */
  public static FragmentProductManageListBinding bind(@NonNull View view) {
    return (FragmentProductManageListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_product_manage_list);
  }
}
