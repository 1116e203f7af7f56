/*
 * Binds the home screen layout's views to fields. The static table gives each view id a slot, the
 * public constructor walks the inflated tree into a slot array, and the private constructor casts
 * each slot into the superclass fields. The layout has no variables, so the dirty flag only tracks
 * whether the initial rebind has run: invalidateAll sets it and executeBindings clears it.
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
import com.qualedex.application.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragmentBindingImpl extends HomeFragmentBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Slots 1 to 8 must match the array indexes the private constructor casts; slot 0 is reserved
   * for the root view.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.appBar, 1);
    VIEW_IDS.put(R.id.toolbar, 2);
    VIEW_IDS.put(R.id.toolbarTitle, 3);
    VIEW_IDS.put(R.id.toolbarIcon, 4);
    VIEW_IDS.put(R.id.layoutSearch, 5);
    VIEW_IDS.put(R.id.headerContainer, 6);
    VIEW_IDS.put(R.id.refresh, 7);
    VIEW_IDS.put(R.id.productList, 8);
  }

  /**
   * Nonzero means a rebind is pending; -1 holds until the constructor's invalidateAll sets it to
   * 1.
   */
  private long dirtyFlags = -1;

  public HomeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 9 is the root slot plus the eight mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
  }

  private HomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (Toolbar) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[6]
        , (SmartRefreshLayout) bindings[7]
        , (RecyclerView) bindings[8]);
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
      // There are no variables to write to the views, so clearing the flag is the whole rebind.
      dirtyFlags = 0;
    }
  }
}
