/*
 * Abstract binding for the activity_mysetting_bind_mobile1 layout, exposing two text buttons, two
 * input fields and a tip container. Its static methods inflate the layout or bind an existing root
 * through the default DataBindingComponent, and the concrete subclass supplies the five views to
 * the constructor.
 */
package databinding;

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

public abstract class BindMobile1Binding extends ViewDataBinding {

  /**
   * Each of these five fields is assigned exactly once in the constructor, from views the subclass
   * looked up by id.
   */
  public final TextView btnSendCode;
  public final TextView btnSubmit;
  public final EditText etCode;
  public final EditText etMobile;
  public final LinearLayout layoutChangeTip;

  /**
   * Takes the views in the same order the subclass reads them from slots 1 to 5 of its bindings
   * array.
   */
  protected BindMobile1Binding(Object bindingComponent, View root, int localFieldCount,
      TextView btnSendCode,
      TextView btnSubmit,
      EditText etCode,
      EditText etMobile,
      LinearLayout layoutChangeTip) {
    super(bindingComponent, root, localFieldCount);
    this.btnSendCode = btnSendCode;
    this.btnSubmit = btnSubmit;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.layoutChangeTip = layoutChangeTip;
  }

  @NonNull
  public static BindMobile1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Resolves the layout id through inflateInternal; when attachToRoot is false the parent is
   * passed along but the root is not added to it.
   */
  @NonNull
  public static BindMobile1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<BindMobile1Binding>inflateInternal(inflater, R.layout.activity_mysetting_bind_mobile1, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BindMobile1Binding bind(@NonNull View view) {
    return (BindMobile1Binding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_mysetting_bind_mobile1);
  }
}
