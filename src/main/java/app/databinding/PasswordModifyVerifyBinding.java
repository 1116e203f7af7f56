/*
 * Declares typed handles for the eight views of the password-modify verification layout, plus
 * static factories that build a binding for it. Both inflate overloads and bind pass the layout
 * resource and the default component to the data binding runtime. The runtime creates the concrete
 * subclass, which feeds the located views into the protected constructor. Each field is therefore
 * set once and never reassigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class PasswordModifyVerifyBinding extends ViewDataBinding {

  /**
   * Each handle is the view carrying the matching id in the layout, handed in by the subclass; a
   * slot that mapBindings could not fill arrives as null.
   */
  public final EditText codeEditText;
  public final EditText mobileEditText;
  public final LinearLayout mobileInputLayout;
  public final LinearLayout mobileTextLayout;
  /**
   * The two links are typed as plain View, so only View methods such as click listeners and
   * visibility are reachable without a cast.
   */
  public final View passwordModifyLink;
  public final View passwordModifyLinkAlt;
  public final TextView sendCodeButton;
  public final TextView submitButton;

  protected PasswordModifyVerifyBinding(Object bindingComponent, View root, int localFieldCount,
      EditText codeEditText,
      EditText mobileEditText,
      LinearLayout mobileInputLayout,
      LinearLayout mobileTextLayout,
      View passwordModifyLink,
      View passwordModifyLinkAlt,
      TextView sendCodeButton,
      TextView submitButton) {
    // localFieldCount sizes the runtime's table of observed fields; the concrete subclass passes
    // 0.
    super(bindingComponent, root, localFieldCount);
    this.codeEditText = codeEditText;
    this.mobileEditText = mobileEditText;
    this.mobileInputLayout = mobileInputLayout;
    this.mobileTextLayout = mobileTextLayout;
    this.passwordModifyLink = passwordModifyLink;
    this.passwordModifyLinkAlt = passwordModifyLinkAlt;
    this.sendCodeButton = sendCodeButton;
    this.submitButton = submitButton;
  }

  @NonNull
  public static PasswordModifyVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the inflated root has no parent and is not attached, so
    // layout params from the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordModifyVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<PasswordModifyVerifyBinding>inflateInternal(inflater, R.layout.activity_password_modify_verify, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PasswordModifyVerifyBinding bind(@NonNull View view) {
    // Works on a view already inflated from activity_password_modify_verify instead of inflating a
    // new one.
    return (PasswordModifyVerifyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_password_modify_verify);
  }
}
