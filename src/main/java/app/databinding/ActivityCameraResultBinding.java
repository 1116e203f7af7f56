/*
 * Binding type for the camera result layout. It exposes no child views, so callers reach only the
 * root through the inherited getRoot(). Inflation and binding both go through ViewDataBinding,
 * keyed on R.layout.activity_camera_result.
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

public abstract class ActivityCameraResultBinding extends ViewDataBinding {

  protected ActivityCameraResultBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static ActivityCameraResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the view is not attached, and the root's XML layout params are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityCameraResultBinding>inflateInternal(inflater, R.layout.activity_camera_result, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCameraResultBinding bind(@NonNull View view) {
    // Use this on a view inflated from activity_camera_result; the result is cast to this type.
    return (ActivityCameraResultBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_camera_result);
  }
}
