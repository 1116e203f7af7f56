/*
 * Exposes seven views of the merchant product list layout as final fields: the category tab
 * toolbar, header, logo, tag cloud view, status bar background, toolbar and follow text. Creation
 * runs through ViewDataBinding with R.layout.activity_merchant_product_list. The constructor
 * stores whatever views the concrete subclass passes in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.application.view.TagCloudView;

public abstract class ActivityMerchantProductListBinding extends ViewDataBinding {

  public final TabOptionToolbar categoryTabs;
  public final LinearLayout headerLayout;
  public final ImageView ivMerchantLogo;
  public final TagCloudView merchantTagView;
  public final View statusBarBackground;
  public final Toolbar toolbar;
  public final TextView tvFollow;

  /**
   * The seven views arrive already cast, in the order the subclass reads them from its slots.
   * localFieldCount sizes the base class's table of observed fields.
   */
  protected ActivityMerchantProductListBinding(Object bindingComponent, View root, int localFieldCount,
      TabOptionToolbar categoryTabs,
      LinearLayout headerLayout,
      ImageView ivMerchantLogo,
      TagCloudView merchantTagView,
      View statusBarBackground,
      Toolbar toolbar,
      TextView tvFollow) {
    super(bindingComponent, root, localFieldCount);
    this.categoryTabs = categoryTabs;
    this.headerLayout = headerLayout;
    this.ivMerchantLogo = ivMerchantLogo;
    this.merchantTagView = merchantTagView;
    this.statusBarBackground = statusBarBackground;
    this.toolbar = toolbar;
    this.tvFollow = tvFollow;
  }

  @NonNull
  public static ActivityMerchantProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's XML layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantProductListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree joins root; the binding is returned in both cases.
    return ViewDataBinding.<ActivityMerchantProductListBinding>inflateInternal(inflater, R.layout.activity_merchant_product_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMerchantProductListBinding bind(@NonNull View view) {
    // Use this on a view inflated from activity_merchant_product_list; the result is cast to this
    // type.
    return (ActivityMerchantProductListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_merchant_product_list);
  }
}
