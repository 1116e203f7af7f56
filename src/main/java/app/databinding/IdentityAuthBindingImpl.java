/*
 * Builds the identity-auth binding. VIEW_IDS numbers fourteen view ids 1 to 14, mapBindings
 * gathers those views plus the root at slot 0 into a 15-element array, and the private constructor
 * casts each slot to the type the superclass constructor expects. Construction ends by flagging
 * and scheduling one rebind, which only clears the flag because there are no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class IdentityAuthBindingImpl extends IdentityAuthBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Slots follow the superclass parameter order; for example, backUpload at slot 2 is cast to
    // View and becomes the second field.
    VIEW_IDS.put(R.id.backImage, 1);
    VIEW_IDS.put(R.id.backUpload, 2);
    VIEW_IDS.put(R.id.btnSubmit, 3);
    VIEW_IDS.put(R.id.frontImage, 4);
    VIEW_IDS.put(R.id.frontUpload, 5);
    VIEW_IDS.put(R.id.handImage, 6);
    VIEW_IDS.put(R.id.handUpload, 7);
    VIEW_IDS.put(R.id.ivCard1, 8);
    VIEW_IDS.put(R.id.ivCard2, 9);
    VIEW_IDS.put(R.id.ivCard3, 10);
    VIEW_IDS.put(R.id.layoutCard1, 11);
    VIEW_IDS.put(R.id.layoutCard2, 12);
    VIEW_IDS.put(R.id.layoutCard3, 13);
    VIEW_IDS.put(R.id.submitButton, 14);
  }

  private long dirtyFlags = -1;

  public IdentityAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is 14 mapped ids plus 1 root slot; adding an id means raising this and extending the
    // casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_IDS));
  }

  private IdentityAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (View) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (View) bindings[5]
        , (ImageView) bindings[6]
        , (View) bindings[7]
        , (ImageView) bindings[8]
        , (ImageView) bindings[9]
        , (ImageView) bindings[10]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        , (TextView) bindings[14]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    // requestRebind is called outside the lock, so scheduling never happens while this object's
    // monitor is held.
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
    // Every variable id is rejected with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing to zero makes hasPendingBindings return false until the next invalidateAll.
      dirtyFlags = 0;
    }
  }
}
