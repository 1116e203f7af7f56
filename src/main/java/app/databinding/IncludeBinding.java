/*
 * Abstract holder for the include_toolbar layout with no view fields. Callers get the root through
 * the base class and create instances through the inflate and bind factories, all backed by the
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

public abstract class IncludeBinding extends ViewDataBinding {

  protected IncludeBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static IncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with attachToRoot false leaves the view detached.
    return ViewDataBinding.<IncludeBinding>inflateInternal(inflater, R.layout.include_toolbar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeBinding bind(@NonNull View view) {
    // The cast assumes the view came from include_toolbar.
    return (IncludeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.include_toolbar);
  }
}
