/*
 * Abstract binding for layout_home_adv_item_bind that exposes a LinearLayout and an UltraPagerView
 * as final fields. inflate builds the layout, and bind wraps an existing view. Both use the
 * default component. A subclass must pass both views to the constructor, in the declared order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

public abstract class ProductAdvItemBinding extends ViewDataBinding {

  public final LinearLayout layoutBanner;
  public final UltraPagerView ultraViewpagerAdv;

  /**
   * Assigns the two views once. localFieldCount is forwarded to ViewDataBinding.
   */
  protected ProductAdvItemBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout layoutBanner,
      UltraPagerView ultraViewpagerAdv) {
    super(bindingComponent, root, localFieldCount);
    this.layoutBanner = layoutBanner;
    this.ultraViewpagerAdv = ultraViewpagerAdv;
  }

  @NonNull
  public static ProductAdvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductAdvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Builds layout_home_adv_item_bind and returns its binding, adding it to root when
    // attachToRoot is true.
    return ViewDataBinding.<ProductAdvItemBinding>inflateInternal(inflater, R.layout.layout_home_adv_item_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ProductAdvItemBinding bind(@NonNull View view) {
    // Valid only for a view inflated from layout_home_adv_item_bind.
    return (ProductAdvItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_home_adv_item_bind);
  }
}
