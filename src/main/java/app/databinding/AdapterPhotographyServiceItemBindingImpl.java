/*
 * Concrete binding for adapter_photography_service_item that maps three child views into an array
 * and passes them to the base fields. Its single dirty flag is set to 1 by invalidateAll and reset
 * to 0 by executeBindings. hasPendingBindings reports true only between those two steps.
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

public class AdapterPhotographyServiceItemBindingImpl extends AdapterPhotographyServiceItemBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    // IDs map to slots 1 to 3; slot 0 is reserved for the root, which is why the array requested
    // below has 4 entries.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.ivImage, 1);
    VIEW_IDS.put(R.id.tvBrand, 2);
    VIEW_IDS.put(R.id.tvPrice, 3);
  }

  private long dirtyFlags = -1;

  public AdapterPhotographyServiceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
  }

  private AdapterPhotographyServiceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]);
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
    // The read happens under the same lock as the writes in invalidateAll and executeBindings, so
    // a flag changed on another thread is seen here.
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
