/*
 * Looks up the five TextViews of the daifa item layout by id and passes them to the parent fields.
 * It keeps a dirty-flag word for rebinds that carry no data. The constructor maps, tags the root
 * and invalidates. After requestRebind, executeBindings only clears the flags, so text comes from
 * callers writing to the fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class AdapterDaifaItemBindingImpl extends AdapterDaifaItemBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Ids map to slots 1 to 5 in the order tvTitle, tvContact, tvPrice, tvCashDeposit, tvDistrict,
    // the same order the constructor casts them.
    VIEW_IDS.put(R.id.tvTitle, 1);
    VIEW_IDS.put(R.id.tvContact, 2);
    VIEW_IDS.put(R.id.tvPrice, 3);
    VIEW_IDS.put(R.id.tvCashDeposit, 4);
    VIEW_IDS.put(R.id.tvDistrict, 5);
  }

  private long dirtyFlags = -1;

  public AdapterDaifaItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 6 covers the root at slot 0 plus the five mapped TextViews.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
  }

  private AdapterDaifaItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: no observable objects are tracked, which is why onFieldChange never
    // reacts.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]);
    ((View) bindings[0]).setTag(null);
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
