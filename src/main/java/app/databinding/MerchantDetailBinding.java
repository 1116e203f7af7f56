/*
 * Gives typed handles to ten child views of the activity_merchant_detail layout, including a
 * Toolbar, a TabLayout, a ViewPager2 and a TagCloudView. The protected constructor stores each
 * view once in a public final field. Callers get an instance only through the inflate overloads or
 * bind, and all of them route through ViewDataBinding with the default binding component.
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
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.TagCloudView;

public abstract class MerchantDetailBinding extends ViewDataBinding {

  public final ImageView ivHolidayStatus;
  public final TabLayout tabLayout;
  public final Toolbar toolbar;
  public final TextView tvFollow;
  public final ViewPager2 viewPager;
  public final LinearLayout headerLayout;
  public final ImageView ivBadge;
  public final ImageView ivMerchantLogo;
  public final TagCloudView merchantTagView;
  public final TextView tvAddress;

  /**
   * Parameters arrive in a fixed order that the subclass fills from its mapped view array, so
   * adding or moving a view means changing this signature and the subclass casts together.
   */
  protected MerchantDetailBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivHolidayStatus,
      TabLayout tabLayout,
      Toolbar toolbar,
      TextView tvFollow,
      ViewPager2 viewPager,
      LinearLayout headerLayout,
      ImageView ivBadge,
      ImageView ivMerchantLogo,
      TagCloudView merchantTagView,
      TextView tvAddress) {
    super(bindingComponent, root, localFieldCount);
    this.ivHolidayStatus = ivHolidayStatus;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvFollow = tvFollow;
    this.viewPager = viewPager;
    this.headerLayout = headerLayout;
    this.ivBadge = ivBadge;
    this.ivMerchantLogo = ivMerchantLogo;
    this.merchantTagView = merchantTagView;
    this.tvAddress = tvAddress;
  }

  @NonNull
  public static MerchantDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false, so the returned root is not added to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MerchantDetailBinding>inflateInternal(inflater, R.layout.activity_merchant_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MerchantDetailBinding bind(@NonNull View view) {
    // Casts whatever binding ViewDataBinding.bind yields for this layout id, relying on the layout
    // mapping to produce this type.
    return (MerchantDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_merchant_detail);
  }
}
