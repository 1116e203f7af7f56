/*
 * Declares typed handles for the four views of the photography list layout: a service button, a
 * TabLayout, an AppCompat Toolbar and a ViewPager2. It also provides static factories that create
 * the binding through the data binding runtime. The runtime builds the concrete subclass, which
 * passes the located views into the protected constructor, so each field is set once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.R;

public abstract class PhotographyListBinding extends ViewDataBinding {

  public final TextView btnService;
  public final TabLayout tabLayout;
  public final Toolbar toolbar;
  public final ViewPager2 viewPager;

  protected PhotographyListBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnService,
      TabLayout tabLayout,
      Toolbar toolbar,
      ViewPager2 viewPager) {
    // The superclass is set up before the fields, receiving the observed-field count that the
    // subclass passes as 0.
    super(bindingComponent, root, localFieldCount);
    this.btnService = btnService;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static PhotographyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotographyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<PhotographyListBinding>inflateInternal(inflater, R.layout.activity_photography_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PhotographyListBinding bind(@NonNull View view) {
    // Binds an existing activity_photography_list view rather than inflating one.
    return (PhotographyListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_photography_list);
  }
}
