/*
 * Builds the binding for the merchant product search layout by walking the inflated tree once,
 * putting each ID-mapped view into an array slot and handing the slots to the base constructor.
 * The layout has no variables or observable fields. The dirty flag therefore only tracks whether a
 * scheduled rebind has run, and running it just clears the flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;
import com.qualedex.application.view.MerchantProductSearchLayout;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityMerchantProductSearchBindingImpl extends ActivityMerchantProductSearchBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Each view ID maps to its array slot. Slot 0 holds the tagged view cleared in the constructor,
   * so slots 1 to 5 follow the base constructor's argument order.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.backTopButton, 1);
    VIEW_IDS.put(R.id.recyclerView, 2);
    VIEW_IDS.put(R.id.refreshLayout, 3);
    VIEW_IDS.put(R.id.searchLayout, 4);
    VIEW_IDS.put(R.id.statusLayout, 5);
  }

  /**
   * A value of -1 sets every bit, so the binding reports pending work until executeBindings first
   * runs.
   */
  private long dirtyFlags = -1;

  public ActivityMerchantProductSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 6 covers slot 0 plus the five mapped views and must grow with VIEW_IDS.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
  }

  private ActivityMerchantProductSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (RecyclerView) bindings[2]
        , (SmartRefreshLayout) bindings[3]
        , (MerchantProductSearchLayout) bindings[4]
        , (StatusLayout) bindings[5]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root so a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    // Schedules executeBindings for a later frame rather than running it now.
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
    // The layout declares no variables, so every variable id is rejected with false.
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
