/*
 * Builds the merchant detail binding by looking up views through a static id-to-slot table and
 * handing the typed views to the abstract base. mapBindings walks the root once and fills an array
 * of eleven slots: slot 0 is the root and slots 1 to 10 are the views listed in VIEW_IDS. The
 * private constructor casts each slot to its field type. There are no variables or expressions, so
 * the dirty flag is the only state and executeBindings just resets it.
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
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.TagCloudView;

public class MerchantDetailBindingImpl extends MerchantDetailBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Keys are view ids and values are array slots, and each value must match the index the private
   * constructor casts; for instance R.id.tvAddress maps to 10, and bindings[10] becomes tvAddress
   * as a TextView.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.ivHolidayStatus, 1);
    VIEW_IDS.put(R.id.tabLayout, 2);
    VIEW_IDS.put(R.id.toolbar, 3);
    VIEW_IDS.put(R.id.tvFollow, 4);
    VIEW_IDS.put(R.id.viewPager, 5);
    VIEW_IDS.put(R.id.headerLayout, 6);
    VIEW_IDS.put(R.id.ivBadge, 7);
    VIEW_IDS.put(R.id.ivMerchantLogo, 8);
    VIEW_IDS.put(R.id.merchantTagView, 9);
    VIEW_IDS.put(R.id.tvAddress, 10);
  }

  private long dirtyFlags = -1;

  public MerchantDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the root plus the ten mapped views, and it must grow with each new entry in VIEW_IDS.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
  }

  private MerchantDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow slot order 1 to 10; a view of another type at any slot throws
    // ClassCastException here.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TabLayout) bindings[2]
        , (Toolbar) bindings[3]
        , (TextView) bindings[4]
        , (ViewPager2) bindings[5]
        , (LinearLayout) bindings[6]
        , (ImageView) bindings[7]
        , (ImageView) bindings[8]
        , (TagCloudView) bindings[9]
        , (TextView) bindings[10]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding as the root's tag so DataBindingUtil.getBinding can find it from that
    // view.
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
