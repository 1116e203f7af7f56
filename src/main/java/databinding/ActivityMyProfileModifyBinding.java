/*
 * Gives typed access to the 23 views of the activity_myprofile_modify layout: a submit TextView,
 * seven EditText inputs, two CheckBoxes, six plain row Views and a set of TextView labels. A
 * subclass finds these views and passes them to the protected constructor in declaration order.
 * Callers get an instance from inflate or bind and work with the views through the public fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class ActivityMyProfileModifyBinding extends ViewDataBinding {

  public final TextView btnSubmit;
  /**
   * These are seven EditText inputs. No binding expression fills them, so any prefilled text or
   * read-back value goes through these fields.
   */
  public final EditText etAddress;
  public final EditText etBrand;
  public final EditText etEmail;
  public final EditText etPhone;
  public final EditText etQq;
  public final EditText etShopUrl;
  public final EditText etTitle;
  /**
   * Both fields are CheckBox widgets, and each keeps its own checked state. Any rule linking the
   * two has to live in code that uses these fields.
   */
  public final CheckBox rbFemale;
  public final CheckBox rbMale;
  public final TextView rowAddressLabel;
  /**
   * Declared as plain View, so these row fields expose only View methods such as setVisibility
   * without a cast.
   */
  public final View rowBrand;
  public final View rowShopUrl;
  public final View rowSupplier;
  public final View rowSupplierBlock;
  public final View rowSupplierExtra;
  public final View rowSupplierExtra2;
  public final TextView tvAddress;
  public final TextView tvAddressLabel;
  public final TextView tvNameLabel;
  public final TextView tvTitle;
  public final TextView tvTitleDisabled;
  public final TextView tvUsername;

  /**
   * The constructor takes 23 positional arguments, many of the same type. A misordered call still
   * compiles but puts views in the wrong fields, so the order here must match the subclass call
   * exactly.
   */
  protected ActivityMyProfileModifyBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnSubmit,
      EditText etAddress,
      EditText etBrand,
      EditText etEmail,
      EditText etPhone,
      EditText etQq,
      EditText etShopUrl,
      EditText etTitle,
      CheckBox rbFemale,
      CheckBox rbMale,
      TextView rowAddressLabel,
      View rowBrand,
      View rowShopUrl,
      View rowSupplier,
      View rowSupplierBlock,
      View rowSupplierExtra,
      View rowSupplierExtra2,
      TextView tvAddress,
      TextView tvAddressLabel,
      TextView tvNameLabel,
      TextView tvTitle,
      TextView tvTitleDisabled,
      TextView tvUsername) {
    super(bindingComponent, root, localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etAddress = etAddress;
    this.etBrand = etBrand;
    this.etEmail = etEmail;
    this.etPhone = etPhone;
    this.etQq = etQq;
    this.etShopUrl = etShopUrl;
    this.etTitle = etTitle;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rowAddressLabel = rowAddressLabel;
    this.rowBrand = rowBrand;
    this.rowShopUrl = rowShopUrl;
    this.rowSupplier = rowSupplier;
    this.rowSupplierBlock = rowSupplierBlock;
    this.rowSupplierExtra = rowSupplierExtra;
    this.rowSupplierExtra2 = rowSupplierExtra2;
    this.tvAddress = tvAddress;
    this.tvAddressLabel = tvAddressLabel;
    this.tvNameLabel = tvNameLabel;
    this.tvTitle = tvTitle;
    this.tvTitleDisabled = tvTitleDisabled;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static ActivityMyProfileModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProfileModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityMyProfileModifyBinding>inflateInternal(inflater, R.layout.activity_myprofile_modify, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMyProfileModifyBinding bind(@NonNull View view) {
    return (ActivityMyProfileModifyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_myprofile_modify);
  }
}
