/*
 * Wraps the layout_home_qzrs_item_bind layout as a binding that exposes only the root view, with
 * no child view fields or variables. inflate(inflater) narrows to the three-argument overload,
 * which calls inflateInternal with the default component. bind returns the same binding type for a
 * view already inflated from that layout.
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

public abstract class LayoutHomeQzrsItemBindBinding extends ViewDataBinding {

  protected LayoutHomeQzrsItemBindBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static LayoutHomeQzrsItemBindBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent plus attachToRoot false yields a root that is not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeQzrsItemBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutHomeQzrsItemBindBinding>inflateInternal(inflater, R.layout.layout_home_qzrs_item_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutHomeQzrsItemBindBinding bind(@NonNull View view) {
    return (LayoutHomeQzrsItemBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_home_qzrs_item_bind);
  }
}
