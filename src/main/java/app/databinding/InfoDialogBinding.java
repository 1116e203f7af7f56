/*
 * Abstract holder for the info dialog layout that exposes its confirm, message and title text
 * views, set once by the protected constructor from the subclass's slot casts. The factories
 * inflate the dialog_info layout or bind a view already inflated from it, using the default
 * binding component.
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

public abstract class InfoDialogBinding extends ViewDataBinding {

  public final TextView confirmButton;
  public final TextView messageText;
  public final TextView titleText;

  /**
   * Parameter order confirm, message, title must match slots 1, 2 and 3 in the subclass.
   */
  protected InfoDialogBinding(Object bindingComponent, View root, int localFieldCount,
      TextView confirmButton,
      TextView messageText,
      TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached view: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<InfoDialogBinding>inflateInternal(inflater, R.layout.dialog_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static InfoDialogBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from dialog_info.
    return (InfoDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_info);
  }
}
