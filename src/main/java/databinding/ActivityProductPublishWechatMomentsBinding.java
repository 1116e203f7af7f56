/*
 * Gives typed access to the product publish screen's save button, share button and list, each set
 * once by the constructor. Callers obtain an instance in one of two ways: by inflating
 * R.layout.activity_product_publish_wechat_moments, or by binding a view already inflated from it.
 * Both use the default binding component.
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

public abstract class ActivityProductPublishWechatMomentsBinding extends ViewDataBinding {

  public final TextView btnSave;
  public final TextView btnShare;
  public final RecyclerView recyclerView;

  /**
   * A subclass supplies the looked-up views, and each one is stored unchanged in its final field.
   */
  protected ActivityProductPublishWechatMomentsBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnSave,
      TextView btnShare,
      RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityProductPublishWechatMomentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller has to add the returned root to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductPublishWechatMomentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root. With a null root, nothing is
    // attached.
    return ViewDataBinding.<ActivityProductPublishWechatMomentsBinding>inflateInternal(inflater, R.layout.activity_product_publish_wechat_moments, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityProductPublishWechatMomentsBinding bind(@NonNull View view) {
    // The view must come from this same layout, because the layout id passed here tells the
    // library which binding to build.
    return (ActivityProductPublishWechatMomentsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_product_publish_wechat_moments);
  }
}
