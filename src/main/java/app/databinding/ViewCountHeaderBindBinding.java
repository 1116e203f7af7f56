/*
 * Binding type for view_count_header_bind; it names no child views and offers only the root held
 * by the base class. inflate without a parent yields a detached root, and the three-argument form
 * can attach it to a given parent. bind wraps a view already inflated from that layout. All three
 * use the default binding component with that one layout id.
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

public abstract class ViewCountHeaderBindBinding extends ViewDataBinding {

  protected ViewCountHeaderBindBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static ViewCountHeaderBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCountHeaderBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ViewCountHeaderBindBinding>inflateInternal(inflater, R.layout.view_count_header_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ViewCountHeaderBindBinding bind(@NonNull View view) {
    return (ViewCountHeaderBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_count_header_bind);
  }
}
