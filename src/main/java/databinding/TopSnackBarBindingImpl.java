/*
 * Implements data binding for a layout with a root view and one TextView. Setting backgroundColor
 * or textColor stores the value, sets its dirty bit and requests a rebind. executeBindings later
 * applies only the values whose bits are set. The dirty flags are read and cleared under the
 * object's lock, so a setter racing with a rebind either lands before the snapshot or marks its
 * bit again for the next pass. The constructor maps the views, clears the root's tag and starts
 * with the invalidate-all bit, so a first binding pass is always scheduled.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.BR;
import com.qualedex.application.R;

public class TopSnackBarBindingImpl extends TopSnackBarBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Maps the text view's id to slot 1 of the bindings array; slot 0 is the root, which is why
   * mapBindings is told there are 2 views.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.textView, 1);
  }

  private int mBackgroundColor;
  private int mTextColor;
  // bit 0: backgroundColor, bit 1: textColor, bit 2: invalidateAll
  private long dirtyFlags = 0x4L;

  public TopSnackBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
  }

  private TopSnackBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x4L;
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
    if (BR.backgroundColor == variableId) {
      setBackgroundColor((Integer) variable);
    } else if (BR.textColor == variableId) {
      setTextColor((Integer) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setBackgroundColor(int backgroundColor) {
    this.mBackgroundColor = backgroundColor;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void setTextColor(int textColor) {
    this.mTextColor = textColor;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0;
    }
    // The colours are applied only once set; after invalidateAll alone the layout's own colours stay.
    if ((flags & 0x1L) != 0) {
      getRoot().setBackgroundColor(mBackgroundColor);
    }
    if ((flags & 0x2L) != 0) {
      this.textView.setTextColor(mTextColor);
    }
  }
}
