/*
 * Concrete binding that collects thirteen id'd views of fragment_search_img and binds no
 * variables. mapBindings walks the tree once, placing each view in the slot that VIEW_IDS gives
 * its id. The private constructor casts the slots into the parent's fields, then tags the root and
 * requests a first rebind. executeBindings only clears the dirty flag, since no view takes a bound
 * value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;
import com.qualedex.application.widget.hover.HoverLayout;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentSearchImgBindingImpl extends FragmentSearchImgBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    // Slots run from 1 to 13 in the order of the parent constructor's parameters; slot 0 is kept
    // for the root.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.btnBack, 1);
    VIEW_IDS.put(R.id.btnCancel, 2);
    VIEW_IDS.put(R.id.btnScrollTop, 3);
    VIEW_IDS.put(R.id.hoverLayout, 4);
    VIEW_IDS.put(R.id.layoutLoading, 5);
    VIEW_IDS.put(R.id.recyclerView, 6);
    VIEW_IDS.put(R.id.refreshLayout, 7);
    VIEW_IDS.put(R.id.statusLayout, 8);
    VIEW_IDS.put(R.id.tvSortDefault, 9);
    VIEW_IDS.put(R.id.tvSortPopularity, 10);
    VIEW_IDS.put(R.id.tvSortPrice, 11);
    VIEW_IDS.put(R.id.ivHeadimg, 12);
    VIEW_IDS.put(R.id.imageView, 13);
  }

  private long dirtyFlags = -1;

  public FragmentSearchImgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses 14 slots: the root plus the thirteen mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, VIEW_IDS));
  }

  private FragmentSearchImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, tvSortPrice's id maps to 11, so bindings[11] is cast to TextView and passed
    // eleventh, landing in tvSortPrice.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (ImageView) bindings[3]
        , (HoverLayout) bindings[4]
        , (LinearLayout) bindings[5]
        , (RecyclerView) bindings[6]
        , (SmartRefreshLayout) bindings[7]
        , (StatusLayout) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (ImageView) bindings[12]
        , (ImageView) bindings[13]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root view so that a later bind call on that view can find it.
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
      dirtyFlags = 0;
    }
  }
}
