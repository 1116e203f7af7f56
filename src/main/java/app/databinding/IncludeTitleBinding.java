/*
 * Abstract holder for the include_title_bar layout with no view fields. The two inflate factories
 * create the layout and bind wraps a view already inflated from it, each through the default
 * binding component.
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

public abstract class IncludeTitleBinding extends ViewDataBinding {

  protected IncludeTitleBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<IncludeTitleBinding>inflateInternal(inflater, R.layout.include_title_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeTitleBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from include_title_bar.
    return (IncludeTitleBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.include_title_bar);
  }
}
