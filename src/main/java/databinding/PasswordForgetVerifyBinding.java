/*
 * Abstract binding for activity_password_forget_verify that holds typed references to five views:
 * two text views used as buttons, two edit texts, and a user-name text. Callers obtain it through
 * inflate or bind, each of which uses the default binding component. A subclass sets the fields
 * once, in the constructor.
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

public abstract class PasswordForgetVerifyBinding extends ViewDataBinding {

  public final TextView btnGetCode;
  public final TextView btnSubmit;
  public final EditText etCode;
  public final EditText etMobile;
  public final TextView tvUsername;

  /**
   * The parameters arrive in the order the concrete subclass reads them from its bindings array.
   * localFieldCount goes to ViewDataBinding unchanged.
   */
  protected PasswordForgetVerifyBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnGetCode,
      TextView btnSubmit,
      EditText etCode,
      EditText etMobile,
      TextView tvUsername) {
    super(bindingComponent, root, localFieldCount);
    this.btnGetCode = btnGetCode;
    this.btnSubmit = btnSubmit;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static PasswordForgetVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordForgetVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_password_forget_verify and wraps it in its binding, adding it to root only
    // when attachToRoot is true.
    return ViewDataBinding.<PasswordForgetVerifyBinding>inflateInternal(inflater, R.layout.activity_password_forget_verify, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PasswordForgetVerifyBinding bind(@NonNull View view) {
    // Valid only for a view inflated from activity_password_forget_verify, because the binding is
    // looked up by that layout id.
    return (PasswordForgetVerifyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_password_forget_verify);
  }
}
