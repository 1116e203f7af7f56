/*
 * Concrete binding for adapter_photography_item that locates six child views by ID during
 * construction and passes them, cast to their widget types, to the base fields. It binds no
 * variables and observes nothing. After that setup its only job is tracking whether a rebind is
 * pending through one dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class AdapterPhotographyItemBindingImpl extends AdapterPhotographyItemBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    // Slots 1 to 6 follow the order of the base constructor's parameters; changing a number here
    // without changing the matching cast below would put the wrong view in a field or fail the
    // cast.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.ivAvatar, 1);
    VIEW_IDS.put(R.id.tvTitle, 2);
    VIEW_IDS.put(R.id.tvBrand, 3);
    VIEW_IDS.put(R.id.tvAddress, 4);
    VIEW_IDS.put(R.id.certifiedView, 5);
    VIEW_IDS.put(R.id.btnContact, 6);
  }

  private long dirtyFlags = -1;

  public AdapterPhotographyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the root at index 0 plus the six mapped views at indexes 1 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
  }

  private AdapterPhotographyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]);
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
