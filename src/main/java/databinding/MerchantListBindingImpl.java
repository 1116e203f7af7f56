/*
 * Concrete binding for fragment_merchant. It finds each view once by id, passes the views to the
 * parent constructor, and records in a single long whether a rebind is pending. The layout has no
 * variables or observed fields, so setVariable and onFieldChange always return false and
 * executeBindings only clears the flag. Because the constructor ends with invalidateAll, a new
 * instance reports pending bindings until its first rebind runs.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MerchantListBindingImpl extends MerchantListBinding {

  /**
   * The layout includes no nested layouts, so mapBindings creates no child bindings.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.appBarLayout, 1);
    VIEW_IDS.put(R.id.btnScrollTop, 2);
    VIEW_IDS.put(R.id.filterToolbar, 3);
    VIEW_IDS.put(R.id.ivMessage, 4);
    VIEW_IDS.put(R.id.recyclerView, 5);
    VIEW_IDS.put(R.id.refreshLayout, 6);
    VIEW_IDS.put(R.id.statusLayout, 7);
    VIEW_IDS.put(R.id.toolbar, 8);
    VIEW_IDS.put(R.id.tvSearch, 9);
  }

  /**
   * Starts with every bit set. invalidateAll sets it to 1, and executeBindings sets it back to 0.
   */
  private long dirtyFlags = -1;

  public MerchantListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 10 is the root plus the nine ids in VIEW_IDS. The view tree is walked once, before
    // the private constructor runs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
  }

  private MerchantListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow VIEW_IDS, so slot 1 is the app bar and slot 9 the search text. A slot that
    // mapBindings leaves empty arrives as null. Zero local fields are passed because nothing is
    // observed.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (ImageView) bindings[2]
        , (MerchantListFilterToolbar) bindings[3]
        , (ImageView) bindings[4]
        , (RecyclerView) bindings[5]
        , (SmartRefreshLayout) bindings[6]
        , (StatusLayout) bindings[7]
        , (Toolbar) bindings[8]
        , (TextView) bindings[9]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root so bind can return it later. The line above first clears the
    // root's own layout tag.
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The flag is written under the instance lock, the same lock hasPendingBindings and
      // executeBindings use.
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero value counts as pending, including the initial -1.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every id is reported as not handled.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no expressions to evaluate, so clearing the flag is the whole rebind.
      dirtyFlags = 0;
    }
  }
}
