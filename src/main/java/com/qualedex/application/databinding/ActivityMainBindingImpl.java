/*
 * Fills the main binding from a view tree. mapBindings places the root in slot 0 and the six
 * listed ids in slots 1 to 6, and the constructor casts each slot to its view type. The layout
 * declares no variables or observed fields, so setVariable and onFieldChange refuse everything and
 * executeBindings only clears the dirty flag.
 */
package com.qualedex.application.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualedex.application.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Each slot must match the cast type at the same position in the constructor; for example,
    // slot 6 becomes a BottomNavigationView.
    VIEW_IDS.put(R.id.viewPager, 1);
    VIEW_IDS.put(R.id.loginBar, 2);
    VIEW_IDS.put(R.id.loginButton, 3);
    VIEW_IDS.put(R.id.bannerExpanded, 4);
    VIEW_IDS.put(R.id.bannerCollapsed, 5);
    VIEW_IDS.put(R.id.bottomNavigation, 6);
  }

  private long dirtyFlags = -1;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the array length: the root plus six mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ViewPager2) bindings[1]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (BottomNavigationView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Runs last, after the fields and root tag are set, so the first rebind sees a complete
    // binding.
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
