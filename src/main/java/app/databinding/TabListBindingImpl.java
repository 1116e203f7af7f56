/*
 * Binds a LinearLayout-rooted tab list layout with no variables. mapBindings fills six slots, with
 * the root at 0 and the VIEW_IDS ids at 1 to 5. The private constructor casts them into the
 * parent's five fields, tags the root and calls invalidateAll last.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TabListBindingImpl extends TabListBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(app.config.ViewIds.tabToolbar, 1);
    VIEW_IDS.put(app.config.ViewIds.refreshLayout, 2);
    VIEW_IDS.put(app.config.ViewIds.recyclerView, 3);
    // The floatingImage view in slot 4 is cast to ImageView and stored as emptyImage.
    VIEW_IDS.put(app.config.ViewIds.floatingImage, 4);
    VIEW_IDS.put(app.config.ViewIds.statusLayout, 5);
  }

  private final LinearLayout rootLayout;
  private long dirtyFlags = -1;

  public TabListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots cover indices 0 to 5; any id added to VIEW_IDS must stay below this count, or the
    // count must grow.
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

  private TabListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows the parent's parameters: slots 4, 3, 2 and 5, then slot 1 for the
    // TabOptionToolbar.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (RecyclerView) bindings[3]
        , (SmartRefreshLayout) bindings[2]
        , (StatusLayout) bindings[5]
        , (TabOptionToolbar) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so this binding holds no variable.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
