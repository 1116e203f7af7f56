/*
 * Abstract binding for activity_platform_sdk with no view fields of its own, so callers reach the
 * layout only through the root view. inflate builds the layout, and bind wraps an existing
 * instance. Both use the default component.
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

public abstract class PlatformSDKBinding extends ViewDataBinding {

  /**
   * Takes no view arguments because the layout exposes no views with ids.
   */
  protected PlatformSDKBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static PlatformSDKBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout without a parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlatformSDKBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_platform_sdk and returns its binding, attaching it to root when
    // attachToRoot is true.
    return ViewDataBinding.<PlatformSDKBinding>inflateInternal(inflater, R.layout.activity_platform_sdk, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PlatformSDKBinding bind(@NonNull View view) {
    // Works only for views inflated from activity_platform_sdk.
    return (PlatformSDKBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_platform_sdk);
  }
}
