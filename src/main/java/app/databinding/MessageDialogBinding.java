/*
 * Gives typed access to the four text views of the dialog_message layout, named for a title, a
 * message and two buttons. The constructor fixes each view in a public final field. Instances come
 * only from the inflate overloads or bind, and all of them pass the default binding component to
 * ViewDataBinding.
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

public abstract class MessageDialogBinding extends ViewDataBinding {

  public final TextView messageText;
  public final TextView primaryButton;
  public final TextView secondaryButton;
  public final TextView titleText;

  /**
   * The four views follow the subclass's slot order 1 to 4, so renaming or reordering parameters
   * must be mirrored in its casts.
   */
  protected MessageDialogBinding(Object bindingComponent, View root, int localFieldCount,
      TextView messageText,
      TextView primaryButton,
      TextView secondaryButton,
      TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.messageText = messageText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MessageDialogBinding>inflateInternal(inflater, R.layout.dialog_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MessageDialogBinding bind(@NonNull View view) {
    return (MessageDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_message);
  }
}
