/*
 * Binds a LinearLayout-rooted label layout with one TextView and no variables. The mapBindings
 * array has two slots: the root at 0, and the contentText view at 1, which becomes labelText.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LabelBindingImpl extends LabelBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(app.config.ViewIds.contentText, 1);
  }

  private final LinearLayout rootLayout;
  private long dirtyFlags = -1;

  public LabelBindingImpl(DataBindingComponent bindingComponent, View root) {
    // A size of 2 covers slots 0 and 1; an index of 2 or more in VIEW_IDS would fall outside this
    // array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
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

  private LabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Called last, so the rebind request is made only after rootLayout is set; it sets dirtyFlags
    // to 1.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Rejects every variable id, so nothing is stored for executeBindings to apply.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
