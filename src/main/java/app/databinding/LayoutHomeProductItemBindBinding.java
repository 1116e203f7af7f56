/*
 * Binds the layout_home_product_item_bind layout, which declares no child view fields or
 * variables, so the binding exposes only its root through ViewDataBinding. New views come from
 * either inflate overload, and both end in inflateInternal with the default component. A view that
 * already exists is wrapped with bind.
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

public abstract class LayoutHomeProductItemBindBinding extends ViewDataBinding {

  protected LayoutHomeProductItemBindBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static LayoutHomeProductItemBindBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns a detached root whose layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeProductItemBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutHomeProductItemBindBinding>inflateInternal(inflater, R.layout.layout_home_product_item_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutHomeProductItemBindBinding bind(@NonNull View view) {
    return (LayoutHomeProductItemBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_home_product_item_bind);
  }
}
