/*
 * Gives typed access to the image browse layout's pager, its indicator text and its download
 * control, which is a TextView. Creation goes through ViewDataBinding with
 * R.layout.activity_image_browse. The constructor stores whichever views the concrete subclass
 * supplies.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.qualedex.application.R;

public abstract class ActivityImageBrowseBinding extends ViewDataBinding {

  public final ViewPager2 viewPager;
  public final TextView tvIndicator;
  public final TextView btnDownload;

  /**
   * Receives the three views already cast by the subclass, in the order that subclass reads its
   * slots.
   */
  protected ActivityImageBrowseBinding(Object bindingComponent, View root, int localFieldCount,
      ViewPager2 viewPager,
      TextView tvIndicator,
      TextView btnDownload) {
    super(bindingComponent, root, localFieldCount);
    this.viewPager = viewPager;
    this.tvIndicator = tvIndicator;
    this.btnDownload = btnDownload;
  }

  @NonNull
  public static ActivityImageBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBrowseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; either way the binding is returned.
    return ViewDataBinding.<ActivityImageBrowseBinding>inflateInternal(inflater, R.layout.activity_image_browse, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityImageBrowseBinding bind(@NonNull View view) {
    // For a view already inflated from activity_image_browse; the binding is cast to this type.
    return (ActivityImageBrowseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_image_browse);
  }
}
