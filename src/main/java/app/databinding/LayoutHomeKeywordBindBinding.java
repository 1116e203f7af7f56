/*
 * Gives typed access to the layout_home_keyword_bind layout, which declares no child view fields
 * or variables, so the binding offers only its root. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the default binding component, while bind wraps a view that
 * was already inflated from that layout.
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

public abstract class LayoutHomeKeywordBindBinding extends ViewDataBinding {

  protected LayoutHomeKeywordBindBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static LayoutHomeKeywordBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToRoot false, so the returned root is detached and
    // gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeKeywordBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutHomeKeywordBindBinding>inflateInternal(inflater, R.layout.layout_home_keyword_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutHomeKeywordBindBinding bind(@NonNull View view) {
    return (LayoutHomeKeywordBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_home_keyword_bind);
  }
}
