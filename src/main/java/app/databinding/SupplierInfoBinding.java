/*
 * Binding type for fragment_supplier_info that exposes 48 views of the layout as public final
 * fields: TextViews, EditTexts, ImageViews, LinearLayouts and three plain Views. The constructor
 * only stores the references it is handed, in the order the subclass reads them from its bindings
 * array, and the base class keeps the root. Callers get an instance through inflate, which creates
 * the views, or through bind, which wraps views already inflated from fragment_supplier_info. Both
 * use the default binding component to reach the subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class SupplierInfoBinding extends ViewDataBinding {

  /**
   * Five TextViews, from slots 1 to 5 of the subclass array. Several of their layout ids use
   * underscores (btn_add_store_photo, btn_submit) while the fields are camel case, so only the
   * slot number links id and field.
   */
  public final TextView btnAddStorePhoto;
  public final TextView btnDeleteBackupPhone1;
  public final TextView btnDeleteBackupPhone2;
  public final TextView btnDeleteBackupPhone3;
  public final TextView btnSubmit;
  /**
   * Five EditTexts from slots 6 to 10. A rebind sets no view state, so any text typed into them is
   * kept across rebinds.
   */
  public final EditText etAddress;
  public final EditText etBackupPhones;
  public final EditText etBrand;
  public final EditText etName;
  public final EditText etQq;
  /**
   * Typed as plain View, so the subclass's cast always fits whatever widget the layout uses, and
   * callers see only View methods.
   */
  public final View flStorePhoto1;
  public final View flStorePhoto2;
  public final View flStorePhoto3;
  /**
   * Five ImageViews from slots 14 to 18.
   */
  public final ImageView ivEditArrow;
  public final ImageView ivHeadimg;
  public final ImageView ivStorePhoto1;
  public final ImageView ivStorePhoto2;
  public final ImageView ivStorePhoto3;
  /**
   * Ten LinearLayouts from slots 19 to 28. layoutBackupPhone1 to layoutBackupPhone3 and
   * layoutMobile come from underscore ids such as layout_backup_phone1 and layout_mobile.
   */
  public final LinearLayout layoutBackupPhone1;
  public final LinearLayout layoutBackupPhone2;
  public final LinearLayout layoutBackupPhone3;
  public final LinearLayout layoutBackupPhones;
  public final LinearLayout layoutBrand;
  public final LinearLayout layoutEditTip;
  public final LinearLayout layoutMobile;
  public final LinearLayout layoutQq;
  public final LinearLayout layoutStorePhotos;
  public final LinearLayout layoutViewMode;
  /**
   * Twenty TextViews from slots 29 to 48. Each numbered group runs 1 to 3 in slot order; for
   * example, tv_delete_photo1 is slot 36 and tv_upload_photo3 is slot 46.
   */
  public final TextView tvAddBackupPhone;
  public final TextView tvAddressTip;
  public final TextView tvBackupPhone1;
  public final TextView tvBackupPhone2;
  public final TextView tvBackupPhone3;
  public final TextView tvBrandLabel;
  public final TextView tvBrandTip;
  public final TextView tvDeletePhoto1;
  public final TextView tvDeletePhoto2;
  public final TextView tvDeletePhoto3;
  public final TextView tvMobile;
  public final TextView tvStorePhotoTip;
  public final TextView tvStorePhotoTitle;
  public final TextView tvTitleDisabledTip;
  public final TextView tvTitleTip;
  public final TextView tvUploadPhoto1;
  public final TextView tvUploadPhoto2;
  public final TextView tvUploadPhoto3;
  public final TextView tvUsername;
  public final TextView tvViewModeTip;

  /**
   * localFieldCount goes straight to the base class, and the subclass passes 0. The 48 view
   * arguments must keep this order, because the subclass supplies them by position from
   * bindings[1] to bindings[48]. Many neighbours share a type, so a swap would compile yet attach
   * the wrong view.
   */
  protected SupplierInfoBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnAddStorePhoto,
      TextView btnDeleteBackupPhone1,
      TextView btnDeleteBackupPhone2,
      TextView btnDeleteBackupPhone3,
      TextView btnSubmit,
      EditText etAddress,
      EditText etBackupPhones,
      EditText etBrand,
      EditText etName,
      EditText etQq,
      View flStorePhoto1,
      View flStorePhoto2,
      View flStorePhoto3,
      ImageView ivEditArrow,
      ImageView ivHeadimg,
      ImageView ivStorePhoto1,
      ImageView ivStorePhoto2,
      ImageView ivStorePhoto3,
      LinearLayout layoutBackupPhone1,
      LinearLayout layoutBackupPhone2,
      LinearLayout layoutBackupPhone3,
      LinearLayout layoutBackupPhones,
      LinearLayout layoutBrand,
      LinearLayout layoutEditTip,
      LinearLayout layoutMobile,
      LinearLayout layoutQq,
      LinearLayout layoutStorePhotos,
      LinearLayout layoutViewMode,
      TextView tvAddBackupPhone,
      TextView tvAddressTip,
      TextView tvBackupPhone1,
      TextView tvBackupPhone2,
      TextView tvBackupPhone3,
      TextView tvBrandLabel,
      TextView tvBrandTip,
      TextView tvDeletePhoto1,
      TextView tvDeletePhoto2,
      TextView tvDeletePhoto3,
      TextView tvMobile,
      TextView tvStorePhotoTip,
      TextView tvStorePhotoTitle,
      TextView tvTitleDisabledTip,
      TextView tvTitleTip,
      TextView tvUploadPhoto1,
      TextView tvUploadPhoto2,
      TextView tvUploadPhoto3,
      TextView tvUsername,
      TextView tvViewModeTip) {
    super(bindingComponent, root, localFieldCount);
    this.btnAddStorePhoto = btnAddStorePhoto;
    this.btnDeleteBackupPhone1 = btnDeleteBackupPhone1;
    this.btnDeleteBackupPhone2 = btnDeleteBackupPhone2;
    this.btnDeleteBackupPhone3 = btnDeleteBackupPhone3;
    this.btnSubmit = btnSubmit;
    this.etAddress = etAddress;
    this.etBackupPhones = etBackupPhones;
    this.etBrand = etBrand;
    this.etName = etName;
    this.etQq = etQq;
    this.flStorePhoto1 = flStorePhoto1;
    this.flStorePhoto2 = flStorePhoto2;
    this.flStorePhoto3 = flStorePhoto3;
    this.ivEditArrow = ivEditArrow;
    this.ivHeadimg = ivHeadimg;
    this.ivStorePhoto1 = ivStorePhoto1;
    this.ivStorePhoto2 = ivStorePhoto2;
    this.ivStorePhoto3 = ivStorePhoto3;
    this.layoutBackupPhone1 = layoutBackupPhone1;
    this.layoutBackupPhone2 = layoutBackupPhone2;
    this.layoutBackupPhone3 = layoutBackupPhone3;
    this.layoutBackupPhones = layoutBackupPhones;
    this.layoutBrand = layoutBrand;
    this.layoutEditTip = layoutEditTip;
    this.layoutMobile = layoutMobile;
    this.layoutQq = layoutQq;
    this.layoutStorePhotos = layoutStorePhotos;
    this.layoutViewMode = layoutViewMode;
    this.tvAddBackupPhone = tvAddBackupPhone;
    this.tvAddressTip = tvAddressTip;
    this.tvBackupPhone1 = tvBackupPhone1;
    this.tvBackupPhone2 = tvBackupPhone2;
    this.tvBackupPhone3 = tvBackupPhone3;
    this.tvBrandLabel = tvBrandLabel;
    this.tvBrandTip = tvBrandTip;
    this.tvDeletePhoto1 = tvDeletePhoto1;
    this.tvDeletePhoto2 = tvDeletePhoto2;
    this.tvDeletePhoto3 = tvDeletePhoto3;
    this.tvMobile = tvMobile;
    this.tvStorePhotoTip = tvStorePhotoTip;
    this.tvStorePhotoTitle = tvStorePhotoTitle;
    this.tvTitleDisabledTip = tvTitleDisabledTip;
    this.tvTitleTip = tvTitleTip;
    this.tvUploadPhoto1 = tvUploadPhoto1;
    this.tvUploadPhoto2 = tvUploadPhoto2;
    this.tvUploadPhoto3 = tvUploadPhoto3;
    this.tvUsername = tvUsername;
    this.tvViewModeTip = tvViewModeTip;
  }

  @NonNull
  public static SupplierInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_supplier_info and builds the binding in one step. With a null root and
   * attachToRoot false, the returned root has no parent and no layout params from a container.
   */
  @NonNull
  public static SupplierInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SupplierInfoBinding>inflateInternal(inflater, R.layout.fragment_supplier_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding for a view inflated from fragment_supplier_info. The cast assumes the
   * view came from that layout.
   */
  public static SupplierInfoBinding bind(@NonNull View view) {
    return (SupplierInfoBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_supplier_info);
  }
}
