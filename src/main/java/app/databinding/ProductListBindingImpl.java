/*
 * Builds a ProductListBinding for an inflated product list layout whose bindings hold no
 * variables. The constructor maps the view tree into 16 slots through the R.id-keyed table and
 * casts slots 1 to 15 into the base constructor in slot order. It then clears the root's tag
 * without keeping a reference to the root, and attaches the binding to it. One dirty-flag field is
 * set by invalidateAll, cleared by executeBindings and tested by hasPendingBindings, each time
 * under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ProductListBindingImpl extends ProductListBinding {

  /**
   * Passed to mapBindings as null, so no slot is filled from an included layout's binding.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Entries run in slot order from 1 to 15, each keyed by a resource id from R.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.appBarLayout, 1);
    VIEW_IDS.put(R.id.backTopButton, 2);
    VIEW_IDS.put(R.id.collapsingToolbar, 3);
    VIEW_IDS.put(R.id.filterToolbar, 4);
    VIEW_IDS.put(R.id.headerLayout, 5);
    VIEW_IDS.put(R.id.ivProductType, 6);
    VIEW_IDS.put(R.id.recyclerView, 7);
    VIEW_IDS.put(R.id.refreshLayout, 8);
    VIEW_IDS.put(R.id.searchButton, 9);
    VIEW_IDS.put(R.id.seasonalButton, 10);
    VIEW_IDS.put(R.id.seasonalTitle, 11);
    VIEW_IDS.put(R.id.statusLayout, 12);
    VIEW_IDS.put(R.id.tabToolbar, 13);
    VIEW_IDS.put(R.id.toolbar, 14);
    VIEW_IDS.put(R.id.toolbarCenterTitle, 15);
  }

  /**
   * Starts at -1, with every bit set. The constructor's invalidateAll replaces it with 1 right
   * after this initializer runs.
   */
  private long dirtyFlags = -1;

  public ProductListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_IDS));
  }

  private ProductListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 2 and 11 are cast only to View, so the layout may use any view class for backTopButton
    // and seasonalTitle. Slots 9 and 10 must be a TextView or a subclass of it.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (View) bindings[2]
        , (CollapsingToolbarLayout) bindings[3]
        , (ProductListFilterToolbar) bindings[4]
        , (LinearLayout) bindings[5]
        , (ImageView) bindings[6]
        , (RecyclerView) bindings[7]
        , (SmartRefreshLayout) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (View) bindings[11]
        , (StatusLayout) bindings[12]
        , (TabOptionToolbar) bindings[13]
        , (Toolbar) bindings[14]
        , (TextView) bindings[15]);
    ((View) bindings[0]).setTag(null);
    // Attaches this binding to the root after the root's own tag has been cleared.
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
    // Unlike the other bindings in this package, reports every variable id as not set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Never requests a rebind, because no observable fields are registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Resetting the flags is the whole pass, so hasPendingBindings returns false until the next
      // invalidateAll.
      dirtyFlags = 0;
    }
  }
}
