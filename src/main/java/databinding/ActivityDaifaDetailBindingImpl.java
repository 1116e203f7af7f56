/*
 * Finds the views of activity_daifa_detail by id, hands them to the parent constructor in a fixed
 * order, and uses one flag word to track whether a rebind is pending. The layout declares no
 * variables or observed fields. For that reason setVariable and onFieldChange accept nothing, and
 * executeBindings only clears the flag. invalidateAll sets the flag and requests a rebind, and
 * hasPendingBindings reads the flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class ActivityDaifaDetailBindingImpl extends ActivityDaifaDetailBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    // Maps each view id to its slot in the bindings array, with slot 0 kept for the root. For
    // example, R.id.tvQq goes to slot 14 and reaches the constructor as the fourteenth view, tvQq.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.btnPromise, 1);
    VIEW_IDS.put(R.id.btnRate, 2);
    VIEW_IDS.put(R.id.btnRelation, 3);
    VIEW_IDS.put(R.id.btnTerms, 4);
    VIEW_IDS.put(R.id.toolbar, 5);
    VIEW_IDS.put(R.id.tvAlipay, 6);
    VIEW_IDS.put(R.id.tvCashDeposit, 7);
    VIEW_IDS.put(R.id.tvCashOutTime, 8);
    VIEW_IDS.put(R.id.tvContact, 9);
    VIEW_IDS.put(R.id.tvDistrict, 10);
    VIEW_IDS.put(R.id.tvEnterTime, 11);
    VIEW_IDS.put(R.id.tvMobile, 12);
    VIEW_IDS.put(R.id.tvPrice, 13);
    VIEW_IDS.put(R.id.tvQq, 14);
    VIEW_IDS.put(R.id.tvTitle, 15);
  }

  /**
   * Every read and write below holds this object's lock.
   */
  private long dirtyFlags = -1;

  public ActivityDaifaDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 16 slots: the root plus the 15 views mapped in VIEW_IDS.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_IDS));
  }

  private ActivityDaifaDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 0 because no observable fields are tracked.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (Toolbar) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[15]);
    ((View) bindings[0]).setTag(null);
    // Tags the root with this binding so that the library can find the binding again from the
    // view.
    setRootTag(root);
    // This runs last, so the first rebind is requested only after every field has been assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    // The rebind is requested outside the lock.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // A nonzero value means a rebind is pending. The value is 1 just after construction and 0
      // after executeBindings.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // There are no variables, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No expression writes into the views, so the only work here is to mark the bindings as
      // done.
      dirtyFlags = 0;
    }
  }
}
