/*
 * Binding type for the platform login layout, exposing no child views beyond the root. Each entry
 * point resolves through ViewDataBinding with R.layout.activity_login_platform.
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

public abstract class ActivityLoginPlatformBinding extends ViewDataBinding {

  protected ActivityLoginPlatformBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static ActivityLoginPlatformBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPlatformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityLoginPlatformBinding>inflateInternal(inflater, R.layout.activity_login_platform, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginPlatformBinding bind(@NonNull View view) {
    // Expects a view built from activity_login_platform; the returned binding is cast to this
    // type.
    return (ActivityLoginPlatformBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login_platform);
  }
}
