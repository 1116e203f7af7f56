/*
 * Concrete binding for activity_notice_manage. It resolves the twelve views from the tree in one
 * pass and keeps a dirty flag that tells the framework whether a rebind is still due. Since the
 * layout has no variables or observed fields, setVariable and onFieldChange refuse everything and
 * executeBindings only resets the flag. The constructor finishes with invalidateAll, so the first
 * frame after construction runs one empty rebind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class MessageManageBindingImpl extends MessageManageBinding {

  /**
   * There are no nested layouts to map.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Maps each view id to an array slot from 1 to 12. Slot 0 holds the root.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.toolbar, 1);
    VIEW_IDS.put(R.id.clearAllButton, 2);
    VIEW_IDS.put(R.id.emergencyLayout, 3);
    VIEW_IDS.put(R.id.systemLayout, 4);
    VIEW_IDS.put(R.id.settingsButton, 5);
    VIEW_IDS.put(R.id.headerLayout, 6);
    VIEW_IDS.put(R.id.emergencyCountText, 7);
    VIEW_IDS.put(R.id.emergencyTimeText, 8);
    VIEW_IDS.put(R.id.emergencyDescText, 9);
    VIEW_IDS.put(R.id.systemCountText, 10);
    VIEW_IDS.put(R.id.systemTimeText, 11);
    VIEW_IDS.put(R.id.systemDescText, 12);
  }

  /**
   * -1 means all bits are dirty. It is replaced with 1 in the constructor and cleared to 0 by
   * executeBindings.
   */
  private long dirtyFlags = -1;

  public MessageManageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 13 is the root slot plus the twelve ids listed in VIEW_IDS.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
  }

  private MessageManageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the slot chosen in VIEW_IDS. For example, slot 6 is a LinearLayout and
    // slot 7 a TextView. Null slots become null fields.
    super(bindingComponent, root, 0
        , (Toolbar) bindings[1]
        , (TextView) bindings[2]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        , (TextView) bindings[5]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]);
    ((View) bindings[0]).setTag(null);
    // Links this binding to the root view so a later bind call finds it. The root's original tag
    // is cleared just before this.
    setRootTag(root);
    // Flags the binding dirty and requests a rebind right away.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the flag under the same lock that the reader and the reset use.
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Reports pending work whenever any bit is set.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist for this layout, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero local fields are registered, so this never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so resetting the flag ends the pass.
      dirtyFlags = 0;
    }
  }
}
