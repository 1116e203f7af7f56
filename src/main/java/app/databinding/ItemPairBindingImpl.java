/*
 * Binds a two-text item layout rooted in a LinearLayout, with no variables. mapBindings fills
 * three slots, and the private constructor hands slots 2 and 1 to the parent. It then clears the
 * root's tag, records this binding on the root and calls invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemPairBindingImpl extends ItemPairBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Slot 2 holds the contentText view. The constructor passes it first, so it becomes firstText,
    // and slot 1 becomes secondText.
    VIEW_IDS.put(app.config.ViewIds.secondText, 1);
    VIEW_IDS.put(app.config.ViewIds.contentText, 2);
  }

  private final LinearLayout rootLayout;
  /**
   * The initial -1 keeps hasPendingBindings true until executeBindings sets the value to 0.
   */
  private long dirtyFlags = -1;

  public ItemPairBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  private ItemPairBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    // Drops the tag that mapBindings used to find slot 0.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
