/*
 * Base binding for the adapter_complaint_error_type layout, exposing its single titleText view as
 * a final field. The class name differs from the layout it wraps. Both inflate overloads and bind
 * refer to adapter_complaint_error_type through the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class ComplaintTypeItemBinding extends ViewDataBinding {

  public final TextView titleText;

  /**
   * titleText is located by the subclass and only stored here.
   */
  protected ComplaintTypeItemBinding(Object bindingComponent, View root, int localFieldCount,
      TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
  }

  @NonNull
  public static ComplaintTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComplaintTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ComplaintTypeItemBinding>inflateInternal(inflater, R.layout.adapter_complaint_error_type, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ComplaintTypeItemBinding bind(@NonNull View view) {
    // Expects a view inflated from adapter_complaint_error_type, whose root the library identifies
    // by that layout id.
    return (ComplaintTypeItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_complaint_error_type);
  }
}
