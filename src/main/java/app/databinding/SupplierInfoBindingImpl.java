/*
 * Concrete binding for fragment_supplier_info. A static table gives each of the 48 view ids a slot
 * from 1 to 48, and the public constructor has mapBindings walk the root's tree once to fill a
 * 49-slot array. The private constructor casts slots 1 to 48, in order, into the parent's fields.
 * It then clears the root's plain tag, links the root to this binding and calls invalidateAll. The
 * executeBindings that follows only clears dirtyFlags, since setVariable accepts no id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class SupplierInfoBindingImpl extends SupplierInfoBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Maps each view id to its slot. The order of the puts sets the slot numbers that the private
   * constructor depends on, so adding a view means shifting every later slot and raising the array
   * size.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // The underscore id btn_add_store_photo reaches the field btnAddStorePhoto only through slot
    // 1, not through its name.
    VIEW_IDS.put(R.id.btn_add_store_photo, 1);
    VIEW_IDS.put(R.id.btn_delete_backup_phone1, 2);
    VIEW_IDS.put(R.id.btn_delete_backup_phone2, 3);
    VIEW_IDS.put(R.id.btn_delete_backup_phone3, 4);
    VIEW_IDS.put(R.id.btn_submit, 5);
    VIEW_IDS.put(R.id.etAddress, 6);
    VIEW_IDS.put(R.id.etBackupPhones, 7);
    VIEW_IDS.put(R.id.etBrand, 8);
    VIEW_IDS.put(R.id.etName, 9);
    VIEW_IDS.put(R.id.etQq, 10);
    VIEW_IDS.put(R.id.flStorePhoto1, 11);
    VIEW_IDS.put(R.id.flStorePhoto2, 12);
    VIEW_IDS.put(R.id.flStorePhoto3, 13);
    VIEW_IDS.put(R.id.ivEditArrow, 14);
    VIEW_IDS.put(R.id.ivHeadimg, 15);
    VIEW_IDS.put(R.id.ivStorePhoto1, 16);
    VIEW_IDS.put(R.id.ivStorePhoto2, 17);
    VIEW_IDS.put(R.id.ivStorePhoto3, 18);
    VIEW_IDS.put(R.id.layout_backup_phone1, 19);
    VIEW_IDS.put(R.id.layout_backup_phone2, 20);
    VIEW_IDS.put(R.id.layout_backup_phone3, 21);
    VIEW_IDS.put(R.id.layoutBackupPhones, 22);
    VIEW_IDS.put(R.id.layoutBrand, 23);
    VIEW_IDS.put(R.id.layoutEditTip, 24);
    VIEW_IDS.put(R.id.layout_mobile, 25);
    VIEW_IDS.put(R.id.layoutQq, 26);
    VIEW_IDS.put(R.id.layoutStorePhotos, 27);
    VIEW_IDS.put(R.id.layoutViewMode, 28);
    VIEW_IDS.put(R.id.tv_add_backup_phone, 29);
    VIEW_IDS.put(R.id.tvAddressTip, 30);
    VIEW_IDS.put(R.id.tvBackupPhone1, 31);
    VIEW_IDS.put(R.id.tvBackupPhone2, 32);
    VIEW_IDS.put(R.id.tvBackupPhone3, 33);
    VIEW_IDS.put(R.id.tvBrandLabel, 34);
    VIEW_IDS.put(R.id.tvBrandTip, 35);
    VIEW_IDS.put(R.id.tv_delete_photo1, 36);
    VIEW_IDS.put(R.id.tv_delete_photo2, 37);
    VIEW_IDS.put(R.id.tv_delete_photo3, 38);
    VIEW_IDS.put(R.id.tvMobile, 39);
    VIEW_IDS.put(R.id.tvStorePhotoTip, 40);
    VIEW_IDS.put(R.id.tvStorePhotoTitle, 41);
    VIEW_IDS.put(R.id.tvTitleDisabledTip, 42);
    VIEW_IDS.put(R.id.tvTitleTip, 43);
    VIEW_IDS.put(R.id.tv_upload_photo1, 44);
    VIEW_IDS.put(R.id.tv_upload_photo2, 45);
    VIEW_IDS.put(R.id.tv_upload_photo3, 46);
    VIEW_IDS.put(R.id.tvUsername, 47);
    VIEW_IDS.put(R.id.tvViewModeTip, 48);
  }

  /**
   * -1 sets every bit, so the binding counts as pending before the constructor's invalidateAll
   * narrows the value to 1.
   */
  private long dirtyFlags = -1;

  public SupplierInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 49 slots: index 0 for the root plus 48 mapped views. If an id is missing from the tree, its
    // slot stays null and that null is stored in the matching field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 49, INCLUDES, VIEW_IDS));
  }

  private SupplierInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A localFieldCount of 0 means there are no observable fields to track, which matches
    // onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (EditText) bindings[6]
        , (EditText) bindings[7]
        , (EditText) bindings[8]
        , (EditText) bindings[9]
        , (EditText) bindings[10]
        , (View) bindings[11]
        , (View) bindings[12]
        , (View) bindings[13]
        , (ImageView) bindings[14]
        , (ImageView) bindings[15]
        , (ImageView) bindings[16]
        , (ImageView) bindings[17]
        , (ImageView) bindings[18]
        , (LinearLayout) bindings[19]
        , (LinearLayout) bindings[20]
        , (LinearLayout) bindings[21]
        , (LinearLayout) bindings[22]
        , (LinearLayout) bindings[23]
        , (LinearLayout) bindings[24]
        , (LinearLayout) bindings[25]
        , (LinearLayout) bindings[26]
        , (LinearLayout) bindings[27]
        , (LinearLayout) bindings[28]
        , (TextView) bindings[29]
        , (TextView) bindings[30]
        , (TextView) bindings[31]
        , (TextView) bindings[32]
        , (TextView) bindings[33]
        , (TextView) bindings[34]
        , (TextView) bindings[35]
        , (TextView) bindings[36]
        , (TextView) bindings[37]
        , (TextView) bindings[38]
        , (TextView) bindings[39]
        , (TextView) bindings[40]
        , (TextView) bindings[41]
        , (TextView) bindings[42]
        , (TextView) bindings[43]
        , (TextView) bindings[44]
        , (TextView) bindings[45]
        , (TextView) bindings[46]
        , (TextView) bindings[47]
        , (TextView) bindings[48]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    // Schedules executeBindings instead of running it at once, so several invalidations before the
    // next bind still lead to a single pass.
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
    // No variable id is accepted; returning false tells the caller the id is unknown to this
    // layout.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flag and changes no view, so the EditTexts and other views keep whatever the
    // screen has set.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
