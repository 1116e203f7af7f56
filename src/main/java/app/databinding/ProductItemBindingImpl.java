/*
 * Concrete binding for the item_product layout. mapBindings walks the root into a thirteen-slot
 * array keyed by the snake_case ids in VIEW_IDS, and the private constructor casts slots 1 to 12
 * into the superclass fields in parameter order. It then tags the root and calls invalidateAll,
 * which schedules a rebind. Since no variables or observed fields are handled, executeBindings
 * only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;
import com.qualedex.component.widget.flowview.TagFlowView;

public class ProductItemBindingImpl extends ProductItemBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Slots follow the superclass parameter order; for example, iv_video_tag at slot 3 becomes
    // ivVideo and cb_select at slot 7 becomes the CheckBox, so both lists must change together.
    VIEW_IDS.put(R.id.iv_img, 1);
    VIEW_IDS.put(R.id.iv_top_tag, 2);
    VIEW_IDS.put(R.id.iv_video_tag, 3);
    VIEW_IDS.put(R.id.tv_popularity, 4);
    VIEW_IDS.put(R.id.tv_price, 5);
    VIEW_IDS.put(R.id.tg_list, 6);
    VIEW_IDS.put(R.id.cb_select, 7);
    VIEW_IDS.put(R.id.iv_check, 8);
    VIEW_IDS.put(R.id.tv_article_number, 9);
    VIEW_IDS.put(R.id.tv_brand_article, 10);
    VIEW_IDS.put(R.id.tv_follow_time, 11);
    VIEW_IDS.put(R.id.tv_state, 12);
  }

  /**
   * Starts at -1; the constructor sets it to 1 and executeBindings sets it to 0.
   */
  private long dirtyFlags = -1;

  public ProductItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
  }

  /**
   * Thirteen slots: root at 0 plus twelve views. A mismatch between a view's class and its cast,
   * such as a non-CheckBox at cb_select, throws ClassCastException here.
   */
  private ProductItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TagFlowView) bindings[6]
        , (CheckBox) bindings[7]
        , (ImageView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Written under the instance lock, which hasPendingBindings and executeBindings also take,
      // so all three see a consistent value.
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
    // With no observed fields, no notification can change the views, so the method returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound from data, so clearing the flag is the whole rebind and leaves every view
      // as the caller set it.
      dirtyFlags = 0;
    }
  }
}
