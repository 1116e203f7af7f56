/*
 * Finds the 17 views of merchant_indentity_auth_activity by id, casts each one to its widget type,
 * and hands them to the parent constructor in slot order. One flag word, guarded by this object's
 * lock, tracks whether a rebind is pending. No variables or observed fields exist, so setVariable
 * and onFieldChange refuse everything and executeBindings only clears the flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class ActivityMerchantIdentityAuthBindingImpl extends ActivityMerchantIdentityAuthBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    // Slot 0 is the root, so the slots run from 1 to 17. For example, R.id.ivHoldCard takes slot
    // 12 and arrives as the twelfth view, cast to ImageView.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.btnReturnHome, 1);
    VIEW_IDS.put(R.id.btnSubmit, 2);
    VIEW_IDS.put(R.id.etAddress, 3);
    VIEW_IDS.put(R.id.etIdNumber, 4);
    VIEW_IDS.put(R.id.etLegalPerson, 5);
    VIEW_IDS.put(R.id.etLicenseName, 6);
    VIEW_IDS.put(R.id.etName, 7);
    VIEW_IDS.put(R.id.etRegNum, 8);
    VIEW_IDS.put(R.id.etValidPeriod, 9);
    VIEW_IDS.put(R.id.ivCard1, 10);
    VIEW_IDS.put(R.id.ivCard2, 11);
    VIEW_IDS.put(R.id.ivHoldCard, 12);
    VIEW_IDS.put(R.id.ivLicense, 13);
    VIEW_IDS.put(R.id.layoutHoldIdCard, 14);
    VIEW_IDS.put(R.id.layoutIdCardBack, 15);
    VIEW_IDS.put(R.id.layoutIdCardFront, 16);
    VIEW_IDS.put(R.id.layoutLicense, 17);
  }

  /**
   * Every later access holds this object's lock.
   */
  private long dirtyFlags = -1;

  public ActivityMerchantIdentityAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 slots: the root plus the 17 views mapped in VIEW_IDS.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, INCLUDES, VIEW_IDS));
  }

  private ActivityMerchantIdentityAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the widget type declared for that id in the layout. A mismatch throws
    // ClassCastException here, when the binding is built.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (EditText) bindings[3]
        , (EditText) bindings[4]
        , (EditText) bindings[5]
        , (EditText) bindings[6]
        , (EditText) bindings[7]
        , (EditText) bindings[8]
        , (EditText) bindings[9]
        , (ImageView) bindings[10]
        , (ImageView) bindings[11]
        , (ImageView) bindings[12]
        , (ImageView) bindings[13]
        , (LinearLayout) bindings[14]
        , (LinearLayout) bindings[15]
        , (LinearLayout) bindings[16]
        , (LinearLayout) bindings[17]);
    ((View) bindings[0]).setTag(null);
    // Tags the root with this binding so that the library can find the binding from the view.
    setRootTag(root);
    // This runs last, so every field is set before the first rebind is requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This sets the flag to 1 whatever it held before.
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // A nonzero flag means a rebind was requested and has not yet run.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables, so false is returned for any id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound into the views, so the method only marks the bindings as done.
      dirtyFlags = 0;
    }
  }
}
