/*
 * Gives typed access to the adapter_fast_publish_account_item layout, which exposes no child
 * views. The single-argument inflate delegates to the three-argument form with no parent. All
 * paths use the default binding component and this layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class AdapterFastPublishAccountItemBinding extends ViewDataBinding {

  protected AdapterFastPublishAccountItemBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterFastPublishAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached; a list adapter or other caller must add it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFastPublishAccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterFastPublishAccountItemBinding>inflateInternal(inflater, R.layout.adapter_fast_publish_account_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterFastPublishAccountItemBinding bind(@NonNull View view) {
    return (AdapterFastPublishAccountItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_fast_publish_account_item);
  }
}
