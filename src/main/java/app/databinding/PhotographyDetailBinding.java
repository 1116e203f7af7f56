/*
 * Exposes typed handles for the seven views of the photography detail layout, among them a
 * TabLayout, an AppCompat Toolbar and a ViewPager2. The static inflate and bind methods route
 * through the data binding runtime with the default component. The runtime creates the concrete
 * subclass, whose constructor passes the located views up into the protected constructor here. All
 * fields are final and set only in that constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.R;

public abstract class PhotographyDetailBinding extends ViewDataBinding {

  public final TextView btnCall;
  public final View certifiedView;
  public final ImageView ivLogo;
  public final TabLayout tabLayout;
  /**
   * This is the androidx AppCompat Toolbar, not android.widget.Toolbar, so a caller holding the
   * framework type cannot accept this field directly.
   */
  public final Toolbar toolbar;
  public final TextView tvTitle;
  public final ViewPager2 viewPager;

  protected PhotographyDetailBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnCall,
      View certifiedView,
      ImageView ivLogo,
      TabLayout tabLayout,
      Toolbar toolbar,
      TextView tvTitle,
      ViewPager2 viewPager) {
    // Superclass setup runs first; the view fields are stored afterwards and never change.
    super(bindingComponent, root, localFieldCount);
    this.btnCall = btnCall;
    this.certifiedView = certifiedView;
    this.ivLogo = ivLogo;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public static PhotographyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, leaving the returned root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotographyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<PhotographyDetailBinding>inflateInternal(inflater, R.layout.activity_photography_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Builds the binding over an existing activity_photography_detail view instead of inflating a
   * new one.
   */
  public static PhotographyDetailBinding bind(@NonNull View view) {
    return (PhotographyDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_photography_detail);
  }
}
