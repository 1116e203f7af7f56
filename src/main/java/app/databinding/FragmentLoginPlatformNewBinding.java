/*
 * Abstract binding for the fragment_login_platform_new layout with no exposed child views; its
 * static inflate overloads and bind method obtain the concrete subclass through ViewDataBinding
 * using the default binding component.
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

public abstract class FragmentLoginPlatformNewBinding extends ViewDataBinding {

  protected FragmentLoginPlatformNewBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static FragmentLoginPlatformNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPlatformNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates fragment_login_platform_new and builds the binding in one step; with attachToRoot
    // true the root is also added to the given parent.
    return ViewDataBinding.<FragmentLoginPlatformNewBinding>inflateInternal(inflater, R.layout.fragment_login_platform_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLoginPlatformNewBinding bind(@NonNull View view) {
    return (FragmentLoginPlatformNewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_login_platform_new);
  }
}
