/*
 * Binds the product list layout, rooted in a LinearLayout, with no variables. VIEW_IDS gives
 * fifteen ids the slots 1 through 15. mapBindings fills a sixteen-slot array with the root in slot
 * 0, and the private constructor casts each slot into the parent's fields in the parent's
 * parameter order. dirtyFlags follows a fixed cycle: -1 at start, 1 after invalidateAll and 0
 * after executeBindings, and each change happens under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ProductListBindingImpl2 extends ProductListBinding2 {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // The divider view in slot 1 becomes the parent's statusBarBackground field.
    VIEW_IDS.put(app.config.ViewIds.divider, 1);
    VIEW_IDS.put(app.config.ViewIds.actionToolbar, 2);
    VIEW_IDS.put(app.config.ViewIds.toolbarTitle, 3);
    // Slot 4 holds the manage view, which the constructor casts to TextView for sortText.
    VIEW_IDS.put(app.config.ViewIds.manage, 4);
    VIEW_IDS.put(app.config.ViewIds.filterToolbar, 5);
    VIEW_IDS.put(app.config.ViewIds.emptyLayout, 6);
    VIEW_IDS.put(app.config.ViewIds.searchInput, 7);
    // Slot 8 holds the search view, which is cast to ImageButton and stored as clearButton.
    VIEW_IDS.put(app.config.ViewIds.search, 8);
    VIEW_IDS.put(app.config.ViewIds.refreshLayout, 9);
    VIEW_IDS.put(app.config.ViewIds.recyclerView, 10);
    VIEW_IDS.put(app.config.ViewIds.statusLayout, 11);
    VIEW_IDS.put(app.config.ViewIds.backTop, 12);
    VIEW_IDS.put(app.config.ViewIds.filterLayout, 13);
    VIEW_IDS.put(app.config.ViewIds.selectAllCheckBox, 14);
    // Slot 15 holds the batchUnfollow view, which is cast to TextView and becomes resultCountText.
    VIEW_IDS.put(app.config.ViewIds.batchUnfollow, 15);
  }

  private final LinearLayout rootLayout;
  private long dirtyFlags = -1;

  public ProductListBindingImpl2(DataBindingComponent bindingComponent, View root) {
    // Sixteen covers slots 0 to 15, one past the highest index in VIEW_IDS; adding an id means
    // raising this count as well.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_IDS));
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

  private ProductListBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots come from VIEW_IDS: selectAllCheckBox from 14, backImage from the backTop slot
    // 12, titleText from the toolbarTitle slot 3. A view of another class throws
    // ClassCastException here.
    super(bindingComponent, root, 0
        , (CheckBox) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[4]
        , (ImageView) bindings[12]
        , (ImageButton) bindings[8]
        , (EditText) bindings[7]
        , (ConstraintLayout) bindings[13]
        , (ProductListFilterToolbar) bindings[5]
        , (RecyclerView) bindings[10]
        , (SmartRefreshLayout) bindings[9]
        , (ConstraintLayout) bindings[6]
        , (View) bindings[1]
        , (StatusLayout) bindings[11]
        , (Toolbar) bindings[2]
        , (TextView) bindings[3]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the plain tag that mapBindings used for the root, before setRootTag records this
    // binding on that view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last, so every field is set before the rebind is requested.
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
