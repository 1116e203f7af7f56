/*
 * Finds the three child views of the webview layout in the view tree and keeps one dirty-flag word
 * for a layout that binds no data. The constructor maps views by id and hands them to the parent's
 * fields. It then tags the root and invalidates. requestRebind later leads to executeBindings,
 * which just clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityWebviewBindingImpl extends ActivityWebviewBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Each id maps to the array slot that the constructor casts. Slot 0 stays reserved for the
    // root view.
    VIEW_IDS.put(R.id.progressBar, 1);
    VIEW_IDS.put(R.id.refreshLayout, 2);
    VIEW_IDS.put(R.id.webView, 3);
  }

  private long dirtyFlags = -1;

  public ActivityWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 4 covers the root at index 0 plus the three mapped ids at indices 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
  }

  private ActivityWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ProgressBar) bindings[1]
        , (SmartRefreshLayout) bindings[2]
        , (WebView) bindings[3]);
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
    // Rejects every variable id and returns false, since this layout declares no variables.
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
