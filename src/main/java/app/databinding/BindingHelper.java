/*
 * Base binding for the include_action_bar layout, exposing no view fields. The static methods
 * create it either by inflating that layout or by binding an existing view. Both go through the
 * default binding component.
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

public abstract class BindingHelper extends ViewDataBinding {

  protected BindingHelper(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static BindingHelper inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindingHelper inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates include_action_bar; with attachToRoot true the root is added to the given parent
    // and the binding is still returned.
    return ViewDataBinding.<BindingHelper>inflateInternal(inflater, R.layout.include_action_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BindingHelper bind(@NonNull View view) {
    return (BindingHelper) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.include_action_bar);
  }
}
