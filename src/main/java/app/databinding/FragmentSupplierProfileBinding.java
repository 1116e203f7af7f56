/*
 * Typed handle on fragment_supplier_profile, a layout with no views exposed as fields. inflate
 * creates the tree and its binding in one step, while bind attaches a binding to a tree already
 * inflated; each passes the default binding component.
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

public abstract class FragmentSupplierProfileBinding extends ViewDataBinding {

  protected FragmentSupplierProfileBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static FragmentSupplierProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout params from the XML root are not
    // resolved and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupplierProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentSupplierProfileBinding>inflateInternal(inflater, R.layout.fragment_supplier_profile, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSupplierProfileBinding bind(@NonNull View view) {
    return (FragmentSupplierProfileBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_supplier_profile);
  }
}
