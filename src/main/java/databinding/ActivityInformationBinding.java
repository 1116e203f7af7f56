/*
 * Gives typed access to the TabLayout and ViewPager2 of activity_information. The inflate methods
 * create a new tree, and bind wraps an existing one. A subclass supplies both views once, through
 * the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.R;

public abstract class ActivityInformationBinding extends ViewDataBinding {

  public final TabLayout tabLayout;
  public final ViewPager2 viewPager;

  /**
   * The order is tabLayout then viewPager, which is the order of slots 1 and 2 in the subclass.
   */
  protected ActivityInformationBinding(Object bindingComponent, View root, int localFieldCount,
      TabLayout tabLayout,
      ViewPager2 viewPager) {
    super(bindingComponent, root, localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned without a parent and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added to root.
    return ViewDataBinding.<ActivityInformationBinding>inflateInternal(inflater, R.layout.activity_information, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityInformationBinding bind(@NonNull View view) {
    // The view must be the root of an activity_information tree.
    return (ActivityInformationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_information);
  }
}
