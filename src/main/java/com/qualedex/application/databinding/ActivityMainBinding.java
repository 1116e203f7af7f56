/*
 * Gives typed access to the views of activity_main: the pager, the login bar with its button, the
 * expanded and collapsed banner images and the bottom navigation. inflate builds the tree and bind
 * wraps an existing one, both through ViewDataBinding with the default component.
 * ActivityMainBindingImpl assigns the six fields in constructor order.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualedex.application.R;

public abstract class ActivityMainBinding extends ViewDataBinding {

  /**
   * All six fields are final and set only in the constructor, in the order the Impl casts its
   * slots.
   */
  public final ViewPager2 viewPager;
  public final LinearLayout loginBar;
  public final TextView loginButton;
  public final ImageView bannerExpanded;
  public final ImageView bannerCollapsed;
  public final BottomNavigationView bottomNavigation;

  /**
   * The six view arguments must follow the field order, and the Impl passes slots 1 to 6 in that
   * order.
   */
  protected ActivityMainBinding(Object bindingComponent, View root, int localFieldCount,
      ViewPager2 viewPager,
      LinearLayout loginBar,
      TextView loginButton,
      ImageView bannerExpanded,
      ImageView bannerCollapsed,
      BottomNavigationView bottomNavigation) {
    super(bindingComponent, root, localFieldCount);
    this.viewPager = viewPager;
    this.loginBar = loginBar;
    this.loginButton = loginButton;
    this.bannerExpanded = bannerExpanded;
    this.bannerCollapsed = bannerCollapsed;
    this.bottomNavigation = bottomNavigation;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the main tree is added to that root.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return (ActivityMainBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main);
  }
}
