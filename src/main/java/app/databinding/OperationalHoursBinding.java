/*
 * Gives typed access to four views of the dialog_operational_hours layout: two text views, a
 * LinearLayout panel and an ImageView. The protected constructor stores each in a public final
 * field. Instances come from the inflate overloads, which inflate through inflateInternal with the
 * default binding component, or from bind, which casts the binding that ViewDataBinding.bind
 * returns for that layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class OperationalHoursBinding extends ViewDataBinding {

  public final TextView addressText;
  public final LinearLayout dialogPanel;
  public final TextView hoursText;
  public final ImageView statusIcon;

  /**
   * Views must be passed in this order: addressText, dialogPanel, hoursText, statusIcon. Any
   * subclass has to supply them in exactly that sequence, because two of them share the TextView
   * type and a swap would still compile.
   */
  protected OperationalHoursBinding(Object bindingComponent, View root, int localFieldCount,
      TextView addressText,
      LinearLayout dialogPanel,
      TextView hoursText,
      ImageView statusIcon) {
    super(bindingComponent, root, localFieldCount);
    this.addressText = addressText;
    this.dialogPanel = dialogPanel;
    this.hoursText = hoursText;
    this.statusIcon = statusIcon;
  }

  @NonNull
  public static OperationalHoursBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root: the parent is null and attachToRoot is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperationalHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<OperationalHoursBinding>inflateInternal(inflater, R.layout.dialog_operational_hours, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static OperationalHoursBinding bind(@NonNull View view) {
    return (OperationalHoursBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_operational_hours);
  }
}
