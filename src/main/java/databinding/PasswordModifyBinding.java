/*
 * Abstract binding for activity_password_modify that exposes a submit text view and three edit
 * texts as final fields. inflate creates the layout, and bind wraps an existing view. Both go
 * through the default binding component. Only the constructor assigns the fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class PasswordModifyBinding extends ViewDataBinding {

  public final TextView btnSubmit;
  public final EditText etConfirmPassword;
  public final EditText etNewPassword;
  public final EditText etOldPassword;

  /**
   * The parameter order is fixed. The concrete subclass passes views in exactly this sequence.
   */
  protected PasswordModifyBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnSubmit,
      EditText etConfirmPassword,
      EditText etNewPassword,
      EditText etOldPassword) {
    super(bindingComponent, root, localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
  }

  @NonNull
  public static PasswordModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the root's layout attributes are not applied yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_password_modify and returns its binding, attaching it to root only when
    // asked.
    return ViewDataBinding.<PasswordModifyBinding>inflateInternal(inflater, R.layout.activity_password_modify, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PasswordModifyBinding bind(@NonNull View view) {
    // The cast relies on the view having been inflated from activity_password_modify.
    return (PasswordModifyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_password_modify);
  }
}
