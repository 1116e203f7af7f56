/*
 * Abstract holder for the dialog_countdown layout, giving direct access to four text views, one of
 * them named as the confirm control. Static inflate and bind methods route through ViewDataBinding
 * with the default component, which returns the implementation subclass that sets these fields.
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

public abstract class DialogCountdownBinding extends ViewDataBinding {

  public final TextView btnConfirm;
  public final TextView tvCountdown;
  public final TextView tvMessage;
  public final TextView tvTitle;

  protected DialogCountdownBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnConfirm,
      TextView tvCountdown,
      TextView tvMessage,
      TextView tvTitle) {
    super(bindingComponent, root, localFieldCount);
    this.btnConfirm = btnConfirm;
    this.tvCountdown = tvCountdown;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogCountdownBinding>inflateInternal(inflater, R.layout.dialog_countdown, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Only for a view that is the root of an already inflated dialog_countdown layout; the result is
   * cast to this type.
   */
  public static DialogCountdownBinding bind(@NonNull View view) {
    return (DialogCountdownBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_countdown);
  }
}
