/*
 * Binds a LinearLayout-rooted form layout with a title, a hint, an input, a submit button and an
 * optional included toolbar, and no variables. mapBindings fills six slots: slots 2 to 5 come from
 * VIEW_IDS, slot 1 feeds IncludeBinding.bind when it holds a view, and slot 0 is the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SearchBarBindingImpl extends FormPanelBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // formHint takes slot 2, formInput slot 3, formTitle slot 4 and btnSubmit slot 5.
    VIEW_IDS.put(app.config.ViewIds.formHint, 2);
    VIEW_IDS.put(app.config.ViewIds.formInput, 3);
    VIEW_IDS.put(app.config.ViewIds.formTitle, 4);
    VIEW_IDS.put(app.config.ViewIds.btnSubmit, 5);
  }

  private final IncludeBinding includedToolbar;
  private final LinearLayout rootLayout;
  private long dirtyFlags = -1;

  public SearchBarBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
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

  private SearchBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes the slots in the parent's parameter order: slot 4 as a TextView, slot 5 as a Button,
    // slot 3 as an EditText, then slot 2 as a TextView.
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (Button) bindings[5]
        , (EditText) bindings[3]
        , (TextView) bindings[2]
    );
    // VIEW_IDS gives slot 1 no id; if that slot stays empty, includedToolbar is left null.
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
