/*
 * Abstract binding for fragment_supplier_register that exposes fifteen of its views as final
 * fields. These are mostly edit texts, plus a check box, an image, a linear layout and several
 * text views used as labels or buttons. Callers obtain it through inflate, which builds the
 * layout, or bind, which wraps an existing view. Both use the default binding component. The
 * fields are set once, in the protected constructor, so the subclass must supply all fifteen views
 * at construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class SupplierRegisterBinding extends ViewDataBinding {

  public final EditText addressEdit;
  public final CheckBox agreeCheckBox;
  public final TextView agreementText;
  public final ImageView avatarImage;
  public final LinearLayout bindPhoneLayout;
  public final EditText confirmPasswordEdit;
  public final EditText passwordEdit;
  public final EditText phoneEdit;
  public final TextView roleHintText;
  public final TextView sendCodeButton;
  public final EditText shopNameEdit;
  public final EditText shopShortNameEdit;
  public final TextView submitButton;
  public final TextView userNameText;
  public final EditText verifyCodeEdit;

  /**
   * The fifteen view parameters follow alphabetical field order. The concrete subclass reads its
   * bindings array in that same order, so inserting a view here means renumbering its slots as
   * well.
   */
  protected SupplierRegisterBinding(Object bindingComponent, View root, int localFieldCount,
      EditText addressEdit,
      CheckBox agreeCheckBox,
      TextView agreementText,
      ImageView avatarImage,
      LinearLayout bindPhoneLayout,
      EditText confirmPasswordEdit,
      EditText passwordEdit,
      EditText phoneEdit,
      TextView roleHintText,
      TextView sendCodeButton,
      EditText shopNameEdit,
      EditText shopShortNameEdit,
      TextView submitButton,
      TextView userNameText,
      EditText verifyCodeEdit) {
    super(bindingComponent, root, localFieldCount);
    this.addressEdit = addressEdit;
    this.agreeCheckBox = agreeCheckBox;
    this.agreementText = agreementText;
    this.avatarImage = avatarImage;
    this.bindPhoneLayout = bindPhoneLayout;
    this.confirmPasswordEdit = confirmPasswordEdit;
    this.passwordEdit = passwordEdit;
    this.phoneEdit = phoneEdit;
    this.roleHintText = roleHintText;
    this.sendCodeButton = sendCodeButton;
    this.shopNameEdit = shopNameEdit;
    this.shopShortNameEdit = shopShortNameEdit;
    this.submitButton = submitButton;
    this.userNameText = userNameText;
    this.verifyCodeEdit = verifyCodeEdit;
  }

  @NonNull
  public static SupplierRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToRoot false, so the root is returned detached and
    // its layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupplierRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates fragment_supplier_register and builds its binding. With attachToRoot true, the tree
    // is also added to root.
    return ViewDataBinding.<SupplierRegisterBinding>inflateInternal(inflater, R.layout.fragment_supplier_register, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SupplierRegisterBinding bind(@NonNull View view) {
    // The lookup is keyed on fragment_supplier_register, so the cast holds only for views inflated
    // from that layout.
    return (SupplierRegisterBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_supplier_register);
  }
}
