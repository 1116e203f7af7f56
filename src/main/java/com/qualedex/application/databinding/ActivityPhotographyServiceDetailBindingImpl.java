/*
 * Concrete binding for the photography service detail layout. The public constructor finds the
 * layout's ten views by id once and hands them to the abstract parent. No variables or observable
 * fields are bound, so the dirty-flag cycle stays trivial: construction and invalidateAll set a
 * flag and request a rebind, executeBindings clears it, and hasPendingBindings reports whether it
 * is still set.
 */
package com.qualedex.application.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class ActivityPhotographyServiceDetailBindingImpl extends ActivityPhotographyServiceDetailBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is the root, so the mapped views
   * use slots 1 to 10.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.brandTV, 1);
    VIEW_IDS.put(R.id.ivLogoCircle, 2);
    VIEW_IDS.put(R.id.priceTV, 3);
    VIEW_IDS.put(R.id.servicePhoneTV, 4);
    VIEW_IDS.put(R.id.serviceQQTV, 5);
    VIEW_IDS.put(R.id.serviceShareTV, 6);
    VIEW_IDS.put(R.id.toolbar, 7);
    VIEW_IDS.put(R.id.toolbarCL, 8);
    VIEW_IDS.put(R.id.userNameTV, 9);
    VIEW_IDS.put(R.id.webView, 10);
  }

  /**
   * Starts at -1, with all bits set, so the binding counts as pending before the constructor's
   * invalidateAll; after that the value is only ever 1 or 0.
   */
  private long dirtyFlags = -1;

  public ActivityPhotographyServiceDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the array size: the root in slot 0 plus the ten mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
  }

  private ActivityPhotographyServiceDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 as localFieldCount because nothing here is observed. Each cast must match the slot
    // number given in VIEW_IDS.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (View) bindings[4]
        , (View) bindings[5]
        , (View) bindings[6]
        , (Toolbar) bindings[7]
        , (View) bindings[8]
        , (TextView) bindings[9]
        , (WebView) bindings[10]);
    ((View) bindings[0]).setTag(null);
    // Tags the root with this binding so that a later lookup on that view returns this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Every invalidation collapses to the single flag 1, because there is no per-field state to
      // tell apart.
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
    // No variables are declared for this layout, so no variable id is accepted.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing under the same lock used by invalidateAll keeps hasPendingBindings consistent
      // across threads; no view is updated because nothing is bound.
      dirtyFlags = 0;
    }
  }
}
