/*
 * Gives typed access to the activity_photography_service layout, which exposes no child views as
 * fields. Both inflate overloads end in inflateInternal with the default binding component. bind
 * wraps a root that was already inflated from this layout. The concrete subclass holds the rebind
 * state.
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

public abstract class ActivityPhotographyServiceBinding extends ViewDataBinding {

  protected ActivityPhotographyServiceBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static ActivityPhotographyServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new root is not attached to any view group and gets
    // no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotographyServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityPhotographyServiceBinding>inflateInternal(inflater, R.layout.activity_photography_service, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPhotographyServiceBinding bind(@NonNull View view) {
    return (ActivityPhotographyServiceBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_photography_service);
  }
}
