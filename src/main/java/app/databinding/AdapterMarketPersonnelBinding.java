/*
 * Base binding for the adapter_market_personnel layout, which exposes no view fields. The static
 * inflate overloads create the views and the binding together, while bind wraps a view that
 * already exists. Both paths go through the default binding component, and a concrete subclass
 * supplies the rebind state.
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

public abstract class AdapterMarketPersonnelBinding extends ViewDataBinding {

  protected AdapterMarketPersonnelBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterMarketPersonnelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent and false means the root's layout params are not resolved against a
    // container and the root is not added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMarketPersonnelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterMarketPersonnelBinding>inflateInternal(inflater, R.layout.adapter_market_personnel, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterMarketPersonnelBinding bind(@NonNull View view) {
    return (AdapterMarketPersonnelBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_market_personnel);
  }
}
