/*
 * Abstract binding type for the fragment_personal_center_cj layout, exposing no child views. Its
 * static methods inflate that layout or bind an existing root through the default
 * DataBindingComponent.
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

public abstract class FragmentPersonalCenterCjBinding extends ViewDataBinding {

  protected FragmentPersonalCenterCjBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  /**
   * Shortcut for inflating with no parent; the returned root is not attached anywhere.
   */
  @NonNull
  public static FragmentPersonalCenterCjBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalCenterCjBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentPersonalCenterCjBinding>inflateInternal(inflater, R.layout.fragment_personal_center_cj, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The given view must be a root from fragment_personal_center_cj for the cast to this type to
   * hold.
   */
  public static FragmentPersonalCenterCjBinding bind(@NonNull View view) {
    return (FragmentPersonalCenterCjBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_personal_center_cj);
  }
}
