/*
 * Concrete binding for fragment_supplier_register. It walks the view tree once to collect fifteen
 * views by id, passes them to the parent constructor, and keeps one dirty flag for the framework.
 * The layout has no variables or observed fields, so setVariable and onFieldChange return false
 * and executeBindings only clears the flag. Because construction ends with invalidateAll, each new
 * instance reports pending bindings until its first rebind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class SupplierRegisterBindingImpl extends SupplierRegisterBinding {

  /**
   * Nothing is included from other layouts.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Slots 1 to 15 follow the field order, from addressEdit to verifyCodeEdit. Slot 0 is the root.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.addressEdit, 1);
    VIEW_IDS.put(R.id.agreeCheckBox, 2);
    VIEW_IDS.put(R.id.agreementText, 3);
    VIEW_IDS.put(R.id.avatarImage, 4);
    VIEW_IDS.put(R.id.bindPhoneLayout, 5);
    VIEW_IDS.put(R.id.confirmPasswordEdit, 6);
    VIEW_IDS.put(R.id.passwordEdit, 7);
    VIEW_IDS.put(R.id.phoneEdit, 8);
    VIEW_IDS.put(R.id.roleHintText, 9);
    VIEW_IDS.put(R.id.sendCodeButton, 10);
    VIEW_IDS.put(R.id.shopNameEdit, 11);
    VIEW_IDS.put(R.id.shopShortNameEdit, 12);
    VIEW_IDS.put(R.id.submitButton, 13);
    VIEW_IDS.put(R.id.userNameText, 14);
    VIEW_IDS.put(R.id.verifyCodeEdit, 15);
  }

  /**
   * -1 marks everything dirty before construction finishes. It then becomes 1, and then 0 after
   * the first rebind.
   */
  private long dirtyFlags = -1;

  public SupplierRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 16 is the root plus the fifteen ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_IDS));
  }

  private SupplierRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match its slot. For example, slot 2 is the CheckBox and slot 4 the ImageView.
    // A missing view gives a null field.
    super(bindingComponent, root, 0
        , (EditText) bindings[1]
        , (CheckBox) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[5]
        , (EditText) bindings[6]
        , (EditText) bindings[7]
        , (EditText) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (EditText) bindings[11]
        , (EditText) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (EditText) bindings[15]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root after the root's own tag is cleared, so later bind calls
    // resolve to it.
    setRootTag(root);
    // Marks the binding dirty and asks for the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The write takes the same lock used by hasPendingBindings and executeBindings.
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Nonzero, including -1, means a rebind is still owed.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields, so this always returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The rebind has no expressions, so it only resets the flag to 0.
      dirtyFlags = 0;
    }
  }
}
