/*
 * Abstract holder for the function-view layout that exposes its one grid view. Two inflate
 * factories create the layout and bind wraps a view already inflated from it; the concrete
 * subclass supplies the grid view through the protected constructor.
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
import com.qualedex.application.view.TagGridView;

public abstract class HomeFunctionViewBinding extends ViewDataBinding {

  public final TagGridView tagGridView;

  protected HomeFunctionViewBinding(Object bindingComponent, View root, int localFieldCount,
      TagGridView tagGridView) {
    super(bindingComponent, root, localFieldCount);
    this.tagGridView = tagGridView;
  }

  @NonNull
  public static HomeFunctionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the view comes back detached and the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFunctionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HomeFunctionViewBinding>inflateInternal(inflater, R.layout.home_function_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HomeFunctionViewBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from the home_function_view layout.
    return (HomeFunctionViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_function_view);
  }
}
