/*
 * Concrete binding for the indentity_auth_all_activity layout. The constructor maps nine views by
 * ID in one pass over the tree, passes them up to the base class and then schedules a first
 * rebind. With no variables and no observed fields, its only state is a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class ActivityMerchantUpdateIdentityAuthAllBindingImpl extends ActivityMerchantUpdateIdentityAuthAllBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Slot numbers 1 to 9 must match the base constructor's parameter positions; slot 0 is reserved
   * for the tagged view cleared in the constructor.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.btn_submit, 1);
    VIEW_IDS.put(R.id.layout_card1, 2);
    VIEW_IDS.put(R.id.layout_card2, 3);
    VIEW_IDS.put(R.id.layout_card3, 4);
    VIEW_IDS.put(R.id.layout_license, 5);
    VIEW_IDS.put(R.id.ivCard1, 6);
    VIEW_IDS.put(R.id.ivCard2, 7);
    VIEW_IDS.put(R.id.ivCard3, 8);
    VIEW_IDS.put(R.id.ivLicense, 9);
  }

  private long dirtyFlags = -1;

  public ActivityMerchantUpdateIdentityAuthAllBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array length 10 equals the nine mapped views plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
  }

  private ActivityMerchantUpdateIdentityAuthAllBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[5]
        , (ImageView) bindings[6]
        , (ImageView) bindings[7]
        , (ImageView) bindings[8]
        , (ImageView) bindings[9]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Makes hasPendingBindings report true until the scheduled executeBindings runs.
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
      // Any nonzero value, including the initial -1, counts as pending.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
