/*
 * Base binding for the adapter_my_browse_product_bind layout, which names no views or variables.
 * It only wraps the inflated root held by ViewDataBinding. Callers either inflate the layout
 * through the default binding component or bind an existing view of that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class AdapterMyBrowseProductBindBinding extends ViewDataBinding {

  protected AdapterMyBrowseProductBindBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterMyBrowseProductBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToRoot false, so the caller is responsible for adding the
    // returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyBrowseProductBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterMyBrowseProductBindBinding>inflateInternal(inflater, R.layout.adapter_my_browse_product_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterMyBrowseProductBindBinding bind(@NonNull View view) {
    return (AdapterMyBrowseProductBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_my_browse_product_bind);
  }
}
