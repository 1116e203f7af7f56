/*
 * Binding for R.layout.activity_search_mult that exposes no views or variables. It is only a
 * handle created either by inflating that layout or by binding a view already inflated from it,
 * with the default binding component.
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

public abstract class ActivitySearchMultBinding extends ViewDataBinding {

  protected ActivitySearchMultBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static ActivitySearchMultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchMultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id picks which layout is inflated, and attachToRoot decides whether the result is
    // added to root.
    return ViewDataBinding.<ActivitySearchMultBinding>inflateInternal(inflater, R.layout.activity_search_mult, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySearchMultBinding bind(@NonNull View view) {
    // The view has to come from this layout, because the id tells the library which binding to
    // create.
    return (ActivitySearchMultBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_search_mult);
  }
}
