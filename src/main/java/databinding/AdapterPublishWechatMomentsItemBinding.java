/*
 * Binding for R.layout.adapter_publish_wechat_moments_item that exposes no views or variables. It
 * gives callers two ways to get a handle: inflate that layout, or bind a view already inflated
 * from it, using the default binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class AdapterPublishWechatMomentsItemBinding extends ViewDataBinding {

  protected AdapterPublishWechatMomentsItemBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterPublishWechatMomentsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPublishWechatMomentsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates this item layout by id, and adds the result to root only when attachToRoot is true.
    return ViewDataBinding.<AdapterPublishWechatMomentsItemBinding>inflateInternal(inflater, R.layout.adapter_publish_wechat_moments_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterPublishWechatMomentsItemBinding bind(@NonNull View view) {
    // Only a view inflated from this same layout can be bound, because the id selects the binding.
    return (AdapterPublishWechatMomentsItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_publish_wechat_moments_item);
  }
}
