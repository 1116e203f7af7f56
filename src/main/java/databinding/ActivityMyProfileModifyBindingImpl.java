/*
 * Concrete binding for the activity_myprofile_modify layout that collects 23 views by ID in one
 * pass over the inflated tree and hands them to the base constructor. The class binds no data:
 * setVariable and onFieldChange both refuse. The dirty flag only records whether the rebind
 * scheduled by invalidateAll has run, at which point executeBindings clears it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class ActivityMyProfileModifyBindingImpl extends ActivityMyProfileModifyBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Each ID's value is its index in the bindings array, numbered 1 to 23 in the same order as the
   * base constructor's parameters. Adding a view means a new slot here, a larger array below and a
   * new constructor argument.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.btnSubmit, 1);
    VIEW_IDS.put(R.id.etAddress, 2);
    VIEW_IDS.put(R.id.etBrand, 3);
    VIEW_IDS.put(R.id.etEmail, 4);
    VIEW_IDS.put(R.id.etPhone, 5);
    VIEW_IDS.put(R.id.etQq, 6);
    VIEW_IDS.put(R.id.etShopUrl, 7);
    VIEW_IDS.put(R.id.etTitle, 8);
    VIEW_IDS.put(R.id.rbFemale, 9);
    VIEW_IDS.put(R.id.rbMale, 10);
    VIEW_IDS.put(R.id.rowAddressLabel, 11);
    VIEW_IDS.put(R.id.rowBrand, 12);
    VIEW_IDS.put(R.id.rowShopUrl, 13);
    VIEW_IDS.put(R.id.rowSupplier, 14);
    VIEW_IDS.put(R.id.rowSupplierBlock, 15);
    VIEW_IDS.put(R.id.rowSupplierExtra, 16);
    VIEW_IDS.put(R.id.rowSupplierExtra2, 17);
    VIEW_IDS.put(R.id.tvAddress, 18);
    VIEW_IDS.put(R.id.tvAddressLabel, 19);
    VIEW_IDS.put(R.id.tvNameLabel, 20);
    VIEW_IDS.put(R.id.tvTitle, 21);
    VIEW_IDS.put(R.id.tvTitleDisabled, 22);
    VIEW_IDS.put(R.id.tvUsername, 23);
  }

  /**
   * The initial -1 marks the binding dirty before the constructor's invalidateAll sets it to 1.
   */
  private long dirtyFlags = -1;

  public ActivityMyProfileModifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses 24 slots: one for index 0 and one for each mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, INCLUDES, VIEW_IDS));
  }

  private ActivityMyProfileModifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (EditText) bindings[2]
        , (EditText) bindings[3]
        , (EditText) bindings[4]
        , (EditText) bindings[5]
        , (EditText) bindings[6]
        , (EditText) bindings[7]
        , (EditText) bindings[8]
        , (CheckBox) bindings[9]
        , (CheckBox) bindings[10]
        , (TextView) bindings[11]
        , (View) bindings[12]
        , (View) bindings[13]
        , (View) bindings[14]
        , (View) bindings[15]
        , (View) bindings[16]
        , (View) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[23]);
    ((View) bindings[0]).setTag(null);
    // Records this binding on the root so bind on that view returns it rather than creating
    // another.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so change notifications never trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
