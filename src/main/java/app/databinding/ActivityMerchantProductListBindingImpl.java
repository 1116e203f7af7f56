/*
 * Fills the merchant product list binding's seven view fields and tracks whether a rebind is
 * pending. The public constructor walks the view tree once through mapBindings, and VIEW_IDS
 * assigns each listed child a slot. The private constructor casts each slot to its field type.
 * With no variables or observed fields, each binding pass only clears dirtyFlags.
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
import com.qualedex.application.R;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.application.view.TagCloudView;

public class ActivityMerchantProductListBindingImpl extends ActivityMerchantProductListBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Slot map from view id to index: tvFollow goes to 7, so bindings[7] is cast to TextView.
   * statusBarBackground at 5 stays a plain View. Slot 0 is the root.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.categoryTabs, 1);
    VIEW_IDS.put(R.id.headerLayout, 2);
    VIEW_IDS.put(R.id.ivMerchantLogo, 3);
    VIEW_IDS.put(R.id.merchantTagView, 4);
    VIEW_IDS.put(R.id.statusBarBackground, 5);
    VIEW_IDS.put(R.id.toolbar, 6);
    VIEW_IDS.put(R.id.tvFollow, 7);
  }

  /**
   * Pending-work bits: -1 at creation, 1 after invalidateAll, 0 after executeBindings.
   */
  private long dirtyFlags = -1;

  public ActivityMerchantProductListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots hold the root plus the seven mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
  }

  private ActivityMerchantProductListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TabOptionToolbar) bindings[1]
        , (LinearLayout) bindings[2]
        , (ImageView) bindings[3]
        , (TagCloudView) bindings[4]
        , (View) bindings[5]
        , (Toolbar) bindings[6]
        , (TextView) bindings[7]);
    ((View) bindings[0]).setTag(null);
    // Stores the binding on the root view; invalidateAll then schedules the first pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A full rebind is pending once this is 1.
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero flag means a pass is still owed.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so any id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The pass has no expressions to apply; clearing the flag completes it.
      dirtyFlags = 0;
    }
  }
}
