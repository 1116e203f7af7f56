/*
 * Concrete binding for activity_daifa_list that finds seven child views by ID in one pass over the
 * view tree and passes them, cast to their widget types, to the base fields. No variables or
 * observables are declared, so after construction the class only tracks a pending rebind with a
 * dirty flag. Construction ends with invalidateAll, which sets the flag and schedules
 * executeBindings to clear it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DaifaListBindingImpl extends DaifaListBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    // Slots 1 to 7 line up with the casts below: backToTopButton at 1 as a plain View through
    // toolbar at 7 as a Toolbar.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.backToTopButton, 1);
    VIEW_IDS.put(R.id.declarationButton, 2);
    VIEW_IDS.put(R.id.processButton, 3);
    VIEW_IDS.put(R.id.recyclerView, 4);
    VIEW_IDS.put(R.id.refreshLayout, 5);
    VIEW_IDS.put(R.id.statusLayout, 6);
    VIEW_IDS.put(R.id.toolbar, 7);
  }

  private long dirtyFlags = -1;

  public DaifaListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the root at index 0 plus the seven mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
  }

  private DaifaListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (RecyclerView) bindings[4]
        , (SmartRefreshLayout) bindings[5]
        , (StatusLayout) bindings[6]
        , (Toolbar) bindings[7]);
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
      // Clearing the flag is all a rebind does here, so hasPendingBindings returns false until the
      // next invalidateAll.
      dirtyFlags = 0;
    }
  }
}
