/*
 * Binding for the activity_guide layout, exposing indicatorLayout, a LinearLayout, and viewPager,
 * a ViewPager2. Both fields are final and set once in the constructor; the inflate overloads and
 * bind are the public factories, using the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.qualedex.application.R;

public abstract class GuideBinding extends ViewDataBinding {

  public final LinearLayout indicatorLayout;
  public final ViewPager2 viewPager;

  protected GuideBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout indicatorLayout,
      ViewPager2 viewPager) {
    super(bindingComponent, root, localFieldCount);
    this.indicatorLayout = indicatorLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static GuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout loaded is activity_guide, although the class is named GuideBinding.
    return ViewDataBinding.<GuideBinding>inflateInternal(inflater, R.layout.activity_guide, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static GuideBinding bind(@NonNull View view) {
    // Wraps an existing tree; the cast holds only when view is that layout's root.
    return (GuideBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_guide);
  }
}
