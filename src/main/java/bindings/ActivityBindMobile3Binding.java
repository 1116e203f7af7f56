/*
 * Gives typed access to the password, confirm and submit views of activity_mysetting_bind_mobile3.
 * inflate creates the tree and bind wraps an existing one, and both pass the default binding
 * component to ViewDataBinding. ActivityBindMobile3BindingImpl assigns the views.
 */
package bindings;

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

public abstract class ActivityBindMobile3Binding extends ViewDataBinding {

  public final EditText confirmEditText;
  public final EditText passwordEditText;
  public final TextView submitButton;

  /**
   * localFieldCount is passed through to ViewDataBinding. The Impl passes 0, since nothing is
   * observed.
   */
  protected ActivityBindMobile3Binding(Object bindingComponent, View root, int localFieldCount,
      EditText confirmEditText,
      EditText passwordEditText,
      TextView submitButton) {
    super(bindingComponent, root, localFieldCount);
    this.confirmEditText = confirmEditText;
    this.passwordEditText = passwordEditText;
    this.submitButton = submitButton;
  }

  @NonNull
  public static ActivityBindMobile3Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindMobile3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id and default component are fixed here, so callers only choose the parent.
    return ViewDataBinding.<ActivityBindMobile3Binding>inflateInternal(inflater, R.layout.activity_mysetting_bind_mobile3, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBindMobile3Binding bind(@NonNull View view) {
    return (ActivityBindMobile3Binding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_mysetting_bind_mobile3);
  }
}
