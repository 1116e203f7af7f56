/*
 * Binding type for the qrcode_activity layout; it names no child views and offers only the root
 * held by the base class. inflate without a parent returns a detached root, and the three-argument
 * form can attach it to a given parent. bind wraps a view already inflated from qrcode_activity.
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

public abstract class QrcodeActivityBinding extends ViewDataBinding {

  protected QrcodeActivityBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static QrcodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<QrcodeActivityBinding>inflateInternal(inflater, R.layout.qrcode_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static QrcodeActivityBinding bind(@NonNull View view) {
    return (QrcodeActivityBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.qrcode_activity);
  }
}
