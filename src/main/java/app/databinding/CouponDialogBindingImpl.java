/*
 * Binds a dialog layout rooted in a FrameLayout, with six named child views and no variables.
 * mapBindings builds a seven-slot array: slot 0 is the root, and VIEW_IDS maps each child id to a
 * slot from 1 to 6. The private constructor casts those slots into the parent's fields, clears the
 * root's tag and stores this binding on the root. It calls invalidateAll last, once every field is
 * set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CouponDialogBindingImpl extends CouponDialogBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Example: a view with the iconImage id goes to slot 1, and the private constructor casts slot
    // 1 to ImageView for iconImage.
    VIEW_IDS.put(app.config.ViewIds.iconImage, 1);
    VIEW_IDS.put(app.config.ViewIds.contentLayout, 2);
    VIEW_IDS.put(app.config.ViewIds.messageText, 3);
    VIEW_IDS.put(app.config.ViewIds.actionButton, 4);
    VIEW_IDS.put(app.config.ViewIds.buttonRow, 5);
    VIEW_IDS.put(app.config.ViewIds.frameContainer, 6);
  }

  private final FrameLayout rootLayout;
  /**
   * Starts at -1, with every bit set, so a rebind shows as pending until the first executeBindings
   * clears it to 0.
   */
  private long dirtyFlags = -1;

  public CouponDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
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

  private CouponDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[6]
        , (LinearLayout) bindings[5]
        , (Button) bindings[4]
        , (ImageView) bindings[1]
        , (ConstraintLayout) bindings[2]
        , (TextView) bindings[3]
    );
    this.rootLayout = (FrameLayout) bindings[0];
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
