/*
 * Gives typed access to five views of the activity_password_forget_account layout: two EditText
 * inputs, an ImageView, a TextView and a plain View. A subclass passes them to the protected
 * constructor, and callers obtain the binding from inflate or bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class ActivityPasswordForgetAccountBinding extends ViewDataBinding {

  /**
   * Typed as plain View, so only View methods such as click listeners are available on it without
   * a cast.
   */
  public final View captchaRefreshView;
  public final ImageView checkCodeImageView;
  public final EditText codeEditText;
  public final TextView submitButton;
  public final EditText usernameEditText;

  /**
   * Both EditText parameters share a type, so their order must match the subclass call or the two
   * inputs swap silently.
   */
  protected ActivityPasswordForgetAccountBinding(Object bindingComponent, View root, int localFieldCount,
      View captchaRefreshView,
      ImageView checkCodeImageView,
      EditText codeEditText,
      TextView submitButton,
      EditText usernameEditText) {
    super(bindingComponent, root, localFieldCount);
    this.captchaRefreshView = captchaRefreshView;
    this.checkCodeImageView = checkCodeImageView;
    this.codeEditText = codeEditText;
    this.submitButton = submitButton;
    this.usernameEditText = usernameEditText;
  }

  @NonNull
  public static ActivityPasswordForgetAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordForgetAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_password_forget_account with the default binding component; when
    // attachToRoot is true, the tree is added to root.
    return ViewDataBinding.<ActivityPasswordForgetAccountBinding>inflateInternal(inflater, R.layout.activity_password_forget_account, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPasswordForgetAccountBinding bind(@NonNull View view) {
    return (ActivityPasswordForgetAccountBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_password_forget_account);
  }
}
