/*
 * Binding type for the camera search layout with no child views exposed, so only the root is
 * reachable. Every entry point resolves through ViewDataBinding using
 * R.layout.activity_camera_search.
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

public abstract class ActivityCameraSearchBinding extends ViewDataBinding {

  protected ActivityCameraSearchBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static ActivityCameraSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root stands alone until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityCameraSearchBinding>inflateInternal(inflater, R.layout.activity_camera_search, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCameraSearchBinding bind(@NonNull View view) {
    // Expects a view inflated from activity_camera_search; the returned binding is cast to this
    // type.
    return (ActivityCameraSearchBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_camera_search);
  }
}
