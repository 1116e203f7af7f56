/*
 * Typed entry point for the fragment_personal_center layout, which exposes no child views. The
 * inflate overloads create the view tree and its binding together, and bind wraps a tree inflated
 * elsewhere; each uses the library's default binding component.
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

public abstract class FragmentPersonalCenterBinding extends ViewDataBinding {

  protected FragmentPersonalCenterBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static FragmentPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with no parent, the root's XML layout params are not applied, and the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentPersonalCenterBinding>inflateInternal(inflater, R.layout.fragment_personal_center, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPersonalCenterBinding bind(@NonNull View view) {
    return (FragmentPersonalCenterBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_personal_center);
  }
}
