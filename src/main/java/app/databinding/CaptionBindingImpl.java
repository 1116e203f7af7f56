/*
 * Binds a LinearLayout-rooted layout with a caption TextView and an optional included toolbar, and
 * no variables. The public constructor has mapBindings fill a three-slot array, and the private
 * one casts the slots, tags the root and calls invalidateAll. Each method reads or writes
 * dirtyFlags under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CaptionBindingImpl extends CaptionBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // The contentText view fills slot 2, which is cast to TextView for captionText; every index
    // here must stay below the array size of 3.
    VIEW_IDS.put(app.config.ViewIds.contentText, 2);
  }

  private final IncludeBinding includedToolbar;
  private final LinearLayout rootLayout;
  private long dirtyFlags = -1;

  public CaptionBindingImpl(DataBindingComponent bindingComponent, View root) {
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

  private CaptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
    );
    // VIEW_IDS gives slot 1 no id; when that slot is empty, includedToolbar stays null.
    this.includedToolbar = bindings[1] != null ? IncludeBinding.bind((View) bindings[1]) : null;
    this.rootLayout = (LinearLayout) bindings[0];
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
