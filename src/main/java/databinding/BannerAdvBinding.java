/*
 * Abstract binding for the layout_home_banner_item_bind layout that exposes its two id-mapped
 * child views as fields. Callers get an instance either by inflating the layout or by binding an
 * existing root, and both routes use the default DataBindingComponent.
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

public abstract class BannerAdvBinding extends ViewDataBinding {

  /**
   * Filled once from the mapped view array by the subclass constructor and never reassigned.
   */
  public final LinearLayout bannerLayout;
  public final UltraPagerView ultraPagerView;

  protected BannerAdvBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout bannerLayout,
      UltraPagerView ultraPagerView) {
    super(bindingComponent, root, localFieldCount);
    this.bannerLayout = bannerLayout;
    this.ultraPagerView = ultraPagerView;
  }

  @NonNull
  public static BannerAdvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the bound layout; with a null parent the root is created detached and must be added by
   * the caller.
   */
  @NonNull
  public static BannerAdvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<BannerAdvBinding>inflateInternal(inflater, R.layout.layout_home_banner_item_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BannerAdvBinding bind(@NonNull View view) {
    return (BannerAdvBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_home_banner_item_bind);
  }
}
