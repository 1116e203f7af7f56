/*
 * Concrete binding for the phone-info layout. mapBindings fills a thirteen-slot array from the
 * root view using VIEW_IDS, and the private constructor casts slots 1 to 12 to the superclass
 * field types. The root is then tagged and invalidateAll sets the dirty flag and requests a
 * rebind. Since no variable is accepted and no field is observed, the rebind only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;

public class PhoneInfoBindingImpl extends PhoneInfoBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // For example, systemVersionText is registered at slot 10, so the constructor reads
    // bindings[10] and casts it to TextView; twelve ids plus the root give the size 13 below.
    VIEW_IDS.put(R.id.crashLogActions, 1);
    VIEW_IDS.put(R.id.crashLogList, 2);
    VIEW_IDS.put(R.id.crashLogTitle, 3);
    VIEW_IDS.put(R.id.emptyView, 4);
    VIEW_IDS.put(R.id.environmentText, 5);
    VIEW_IDS.put(R.id.ipText, 6);
    VIEW_IDS.put(R.id.modelText, 7);
    VIEW_IDS.put(R.id.netStatusText, 8);
    VIEW_IDS.put(R.id.qqButton, 9);
    VIEW_IDS.put(R.id.systemVersionText, 10);
    VIEW_IDS.put(R.id.versionText, 11);
    VIEW_IDS.put(R.id.wechatButton, 12);
  }

  /**
   * Starts at -1; after construction it holds 1 until executeBindings sets it to 0.
   */
  private long dirtyFlags = -1;

  public PhoneInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
  }

  /**
   * Index 0 of bindings is the root view; it feeds no field and is only used to clear its tag.
   */
  private PhoneInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (RecyclerView) bindings[2]
        , (View) bindings[3]
        , (View) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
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
      dirtyFlags = 1L;
    }
    // requestRebind schedules executePendingBindings rather than running it at once, so several
    // invalidations before the next frame lead to a single pass.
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
    // The super call passes 0 observed fields, so no change notification can arrive here;
    // returning false reports that no views need rebinding.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
