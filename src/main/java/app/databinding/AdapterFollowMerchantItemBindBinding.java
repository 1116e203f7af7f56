/*
 * Gives typed access to the adapter_follow_merchant_item_bind layout, which exposes no child views
 * as fields. Fresh inflation uses inflateInternal and existing roots use bind, both with the
 * default binding component. The concrete subclass tracks pending rebinds.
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

public abstract class AdapterFollowMerchantItemBindBinding extends ViewDataBinding {

  protected AdapterFollowMerchantItemBindBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterFollowMerchantItemBindBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFollowMerchantItemBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterFollowMerchantItemBindBinding>inflateInternal(inflater, R.layout.adapter_follow_merchant_item_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterFollowMerchantItemBindBinding bind(@NonNull View view) {
    return (AdapterFollowMerchantItemBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_follow_merchant_item_bind);
  }
}
