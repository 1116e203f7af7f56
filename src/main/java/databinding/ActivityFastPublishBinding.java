/*
 * Gives typed access to the RecyclerView and the publish TextView of activity_fast_publish. The
 * static inflate methods create a new tree from that layout, and bind wraps an existing one. Both
 * fields are final and are set once, by a subclass that has already found the views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;

public abstract class ActivityFastPublishBinding extends ViewDataBinding {

  public final RecyclerView recyclerView;
  public final TextView tvPublish;

  /**
   * The RecyclerView comes first and the TextView second, which matches VIEW_IDS in the subclass.
   */
  protected ActivityFastPublishBinding(Object bindingComponent, View root, int localFieldCount,
      RecyclerView recyclerView,
      TextView tvPublish) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.tvPublish = tvPublish;
  }

  @NonNull
  public static ActivityFastPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and attachToRoot is false, so the caller attaches the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFastPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityFastPublishBinding>inflateInternal(inflater, R.layout.activity_fast_publish, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFastPublishBinding bind(@NonNull View view) {
    // The view must be the root of an activity_fast_publish tree.
    return (ActivityFastPublishBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_fast_publish);
  }
}
