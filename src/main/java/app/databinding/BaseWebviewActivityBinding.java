/*
 * Base binding for the base_webview_activity layout that exposes no view fields. Only the root
 * held by ViewDataBinding is reachable through it. Callers inflate the layout through the default
 * binding component or bind a view already inflated from it.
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

public abstract class BaseWebviewActivityBinding extends ViewDataBinding {

  protected BaseWebviewActivityBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static BaseWebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseWebviewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<BaseWebviewActivityBinding>inflateInternal(inflater, R.layout.base_webview_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BaseWebviewActivityBinding bind(@NonNull View view) {
    // The cast expects a view inflated from base_webview_activity; the library picks the binding
    // class from that layout id.
    return (BaseWebviewActivityBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_webview_activity);
  }
}
