/*
 * Concrete binding for the photography detail layout. mapBindings walks the root into an
 * eight-slot array keyed by VIEW_IDS, and the private constructor casts slots 1 to 7 to the
 * superclass field types. It then clears the root's tag, attaches this binding to the root and
 * calls invalidateAll. No variables or observed fields are handled, so executeBindings only resets
 * the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.R;

public class PhotographyDetailBindingImpl extends PhotographyDetailBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // For example, viewPager is registered at slot 7 and cast to ViewPager2; seven ids plus the
    // root at slot 0 give the size 8 below.
    VIEW_IDS.put(R.id.btnCall, 1);
    VIEW_IDS.put(R.id.certifiedView, 2);
    VIEW_IDS.put(R.id.ivLogo, 3);
    VIEW_IDS.put(R.id.tabLayout, 4);
    VIEW_IDS.put(R.id.toolbar, 5);
    VIEW_IDS.put(R.id.tvTitle, 6);
    VIEW_IDS.put(R.id.viewPager, 7);
  }

  private long dirtyFlags = -1;

  public PhotographyDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
  }

  /**
   * A slot whose view does not match its cast type throws ClassCastException here, before any
   * field is set.
   */
  private PhotographyDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (View) bindings[2]
        , (ImageView) bindings[3]
        , (TabLayout) bindings[4]
        , (Toolbar) bindings[5]
        , (TextView) bindings[6]
        , (ViewPager2) bindings[7]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is written under the instance lock so hasPendingBindings and executeBindings never
    // see a half-finished update.
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero value, including the initial -1 and the 1 set by invalidateAll, counts as
      // pending.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable id is accepted, so every call returns false and stores nothing.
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
