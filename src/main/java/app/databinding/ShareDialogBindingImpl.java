/*
 * Concrete binding for dialog_merchant_share. A static table gives each of the nine view ids a
 * slot from 1 to 9, and mapBindings fills a ten-slot array in one pass over the tree. The private
 * constructor casts each slot to the type the parent field expects. No variables or observers
 * exist, so the dirty flag only records whether a rebind is pending.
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

public class ShareDialogBindingImpl extends ShareDialogBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    // Slot numbers are the array indexes read in the private constructor. For example,
    // R.id.posterImage is slot 6, so bindings[6] is cast to ImageView and becomes posterImage.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.btnSavePoster, 1);
    VIEW_IDS.put(R.id.btnShareQq, 2);
    VIEW_IDS.put(R.id.btnShareQzone, 3);
    VIEW_IDS.put(R.id.btnShareWechat, 4);
    VIEW_IDS.put(R.id.btnShareWechatMoments, 5);
    VIEW_IDS.put(R.id.posterImage, 6);
    VIEW_IDS.put(R.id.sharePanel, 7);
    VIEW_IDS.put(R.id.sharePoster, 8);
    VIEW_IDS.put(R.id.title, 9);
  }

  private long dirtyFlags = -1;

  public ShareDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the nine mapped views plus the root at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
  }

  private ShareDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[7]
        , (View) bindings[8]
        , (TextView) bindings[9]);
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
    // Nothing is bound from data here. Clearing the flags makes hasPendingBindings return false
    // until invalidateAll runs again.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
