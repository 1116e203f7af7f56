/*
 * Gives typed access to the three views of the activity_password_forget_modify layout: two
 * EditText inputs and a TextView. A subclass supplies them, and callers reach them through the
 * inflate or bind methods.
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

public abstract class ActivityPasswordForgetModifyBinding extends ViewDataBinding {

  public final EditText confirmPasswordEditText;
  public final EditText passwordEditText;
  public final TextView submitButton;

  /**
   * The two EditText parameters are interchangeable by type, so passing them in the wrong order
   * compiles but swaps passwordEditText and confirmPasswordEditText.
   */
  protected ActivityPasswordForgetModifyBinding(Object bindingComponent, View root, int localFieldCount,
      EditText confirmPasswordEditText,
      EditText passwordEditText,
      TextView submitButton) {
    super(bindingComponent, root, localFieldCount);
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.passwordEditText = passwordEditText;
    this.submitButton = submitButton;
  }

  @NonNull
  public static ActivityPasswordForgetModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach; add binding.getRoot() to a container or set it as
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordForgetModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityPasswordForgetModifyBinding>inflateInternal(inflater, R.layout.activity_password_forget_modify, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPasswordForgetModifyBinding bind(@NonNull View view) {
    // Reuses views already inflated from this layout; the result is cast to this type.
    return (ActivityPasswordForgetModifyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_password_forget_modify);
  }
}
