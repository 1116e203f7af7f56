/*
 * Concrete binding for fragment_login_platform_bind that locates its seven views once, at
 * construction, and passes them to the abstract parent in constructor order. No variables or
 * observed fields exist, so the only state is dirtyFlags. invalidateAll sets it and requests a
 * rebind, executeBindings clears it without touching any view, and hasPendingBindings reads it.
 */
package com.qualedex.application.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class FragmentLoginPlatformBindBindingImpl extends FragmentLoginPlatformBindBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // The layout id is btn_login while the field is btnLogin, so the resource name and the field
    // name differ here.
    VIEW_IDS.put(R.id.btn_login, 1);
    VIEW_IDS.put(R.id.etPassword, 2);
    VIEW_IDS.put(R.id.etUsername, 3);
    VIEW_IDS.put(R.id.ivAvatar, 4);
    VIEW_IDS.put(R.id.ivSeePassword, 5);
    VIEW_IDS.put(R.id.tvNickname, 6);
    VIEW_IDS.put(R.id.tvPlatform, 7);
  }

  /**
   * -1 marks everything dirty until the constructor's invalidateAll narrows the value to 1.
   */
  private long dirtyFlags = -1;

  public FragmentLoginPlatformBindBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root at index 0 plus views 1 to 7 as numbered in VIEW_IDS.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
  }

  private FragmentLoginPlatformBindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the slot numbers in VIEW_IDS. Changing a number there but not here puts the
    // wrong view in a field or throws ClassCastException.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (EditText) bindings[2]
        , (EditText) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]);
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
    // Every variable id is rejected, so setting a variable on this binding has no effect.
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
