/*
 * Gives typed access to the views of the bind-mobile layout. inflate creates the view tree and
 * returns its binding, and bind wraps a tree that is already inflated. Both go through
 * ViewDataBinding with the default binding component, and ActivityBindMobile2BindingImpl fills the
 * fields from the mapped views.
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

public abstract class ActivityBindMobile2Binding extends ViewDataBinding {

  /**
   * These final references are filled once by the constructor and stay tied to that one inflated
   * tree.
   */
  public final EditText codeEditText;
  public final EditText phoneEditText;
  public final TextView sendCodeButton;
  public final TextView submitButton;

  protected ActivityBindMobile2Binding(Object bindingComponent, View root, int localFieldCount,
      EditText codeEditText,
      EditText phoneEditText,
      TextView sendCodeButton,
      TextView submitButton) {
    super(bindingComponent, root, localFieldCount);
    this.codeEditText = codeEditText;
    this.phoneEditText = phoneEditText;
    this.sendCodeButton = sendCodeButton;
    this.submitButton = submitButton;
  }

  @NonNull
  public static ActivityBindMobile2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindMobile2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id and default component are fixed here, so callers only choose the parent and
    // whether to attach.
    return ViewDataBinding.<ActivityBindMobile2Binding>inflateInternal(inflater, R.layout.activity_mysetting_bind_mobile2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBindMobile2Binding bind(@NonNull View view) {
    return (ActivityBindMobile2Binding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_mysetting_bind_mobile2);
  }
}
