/*
 * Binding type for the device verification step of login. It has no child view fields, so callers
 * use the root only. All creation paths go through ViewDataBinding keyed on
 * R.layout.activity_login_device_verify.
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

public abstract class ActivityLoginDeviceVerifyBinding extends ViewDataBinding {

  protected ActivityLoginDeviceVerifyBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static ActivityLoginDeviceVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's XML layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginDeviceVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityLoginDeviceVerifyBinding>inflateInternal(inflater, R.layout.activity_login_device_verify, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginDeviceVerifyBinding bind(@NonNull View view) {
    // For a view already inflated from activity_login_device_verify; the binding is cast to this
    // type.
    return (ActivityLoginDeviceVerifyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login_device_verify);
  }
}
