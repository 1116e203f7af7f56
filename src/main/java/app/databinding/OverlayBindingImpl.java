/*
 * Binds a layout rooted in a RelativeLayout, with an overlay frame, two dividers and no variables.
 * mapBindings builds four slots from VIEW_IDS, and the private constructor casts them into the
 * parent's fields before it tags the root and calls invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class OverlayBindingImpl extends OverlayBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(app.config.ViewIds.overlayFrame, 1);
    // The bottomDivider id takes slot 2 and topDivider takes slot 3. The constructor passes slot 3
    // before slot 2 because the parent lists topDivider first.
    VIEW_IDS.put(app.config.ViewIds.bottomDivider, 2);
    VIEW_IDS.put(app.config.ViewIds.topDivider, 3);
  }

  private final RelativeLayout rootLayout;
  /**
   * Starts at -1, so hasPendingBindings is true before the first executeBindings.
   */
  private long dirtyFlags = -1;

  public OverlayBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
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

  private OverlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (View) bindings[3]
        , (View) bindings[2]
    );
    // The cast throws ClassCastException if the view in slot 0 is not a RelativeLayout.
    this.rootLayout = (RelativeLayout) bindings[0];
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
