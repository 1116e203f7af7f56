/*
 * Fills the function-view binding from an inflated tree. mapBindings places the root in slot 0 and
 * the tagGridView view in slot 1, and the private constructor casts slot 1 into the superclass
 * field. With no variables, the dirty flag only marks the single pending rebind between
 * invalidateAll and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;
import com.qualedex.application.view.TagGridView;

public class HomeFunctionViewBindingImpl extends HomeFunctionViewBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Slot 1 is the index the private constructor casts to TagGridView.
    VIEW_IDS.put(R.id.tagGridView, 1);
  }

  private long dirtyFlags = -1;

  public HomeFunctionViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 2 covers the root plus the one mapped id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
  }

  private HomeFunctionViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TagGridView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    // Asks the base class to schedule executeBindings, which then resets the flag to 0.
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
