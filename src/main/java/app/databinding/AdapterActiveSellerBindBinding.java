/*
 * Gives typed access to the adapter_active_seller_bind layout, which has no child views exposed as
 * fields. Inflating a new tree and wrapping an existing root both go through ViewDataBinding with
 * the default component.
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

public abstract class AdapterActiveSellerBindBinding extends ViewDataBinding {

  protected AdapterActiveSellerBindBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterActiveSellerBindBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterActiveSellerBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterActiveSellerBindBinding>inflateInternal(inflater, R.layout.adapter_active_seller_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterActiveSellerBindBinding bind(@NonNull View view) {
    return (AdapterActiveSellerBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_active_seller_bind);
  }
}
