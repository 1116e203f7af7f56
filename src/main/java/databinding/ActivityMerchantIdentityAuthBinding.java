/*
 * Gives typed access to the views of the layout merchant_indentity_auth_activity: two TextView
 * buttons, seven EditTexts, four ImageViews and four LinearLayouts. The static inflate methods
 * build a new tree from that layout, and bind wraps an existing one. A subclass finds the views
 * and passes them to the constructor, which assigns each final field once.
 */
package databinding;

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

public abstract class ActivityMerchantIdentityAuthBinding extends ViewDataBinding {

  public final TextView btnReturnHome;
  public final TextView btnSubmit;
  public final EditText etAddress;
  public final EditText etIdNumber;
  public final EditText etLegalPerson;
  public final EditText etLicenseName;
  public final EditText etName;
  public final EditText etRegNum;
  public final EditText etValidPeriod;
  public final ImageView ivCard1;
  public final ImageView ivCard2;
  public final ImageView ivHoldCard;
  public final ImageView ivLicense;
  public final LinearLayout layoutHoldIdCard;
  public final LinearLayout layoutIdCardBack;
  public final LinearLayout layoutIdCardFront;
  public final LinearLayout layoutLicense;

  /**
   * The arguments must follow the field order. Several of them share a type, such as the seven
   * EditTexts and the four ImageViews, and a swap inside one of those groups would compile yet
   * point fields at the wrong views.
   */
  protected ActivityMerchantIdentityAuthBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnReturnHome,
      TextView btnSubmit,
      EditText etAddress,
      EditText etIdNumber,
      EditText etLegalPerson,
      EditText etLicenseName,
      EditText etName,
      EditText etRegNum,
      EditText etValidPeriod,
      ImageView ivCard1,
      ImageView ivCard2,
      ImageView ivHoldCard,
      ImageView ivLicense,
      LinearLayout layoutHoldIdCard,
      LinearLayout layoutIdCardBack,
      LinearLayout layoutIdCardFront,
      LinearLayout layoutLicense) {
    // localFieldCount is passed on to ViewDataBinding unchanged.
    super(bindingComponent, root, localFieldCount);
    this.btnReturnHome = btnReturnHome;
    this.btnSubmit = btnSubmit;
    this.etAddress = etAddress;
    this.etIdNumber = etIdNumber;
    this.etLegalPerson = etLegalPerson;
    this.etLicenseName = etLicenseName;
    this.etName = etName;
    this.etRegNum = etRegNum;
    this.etValidPeriod = etValidPeriod;
    this.ivCard1 = ivCard1;
    this.ivCard2 = ivCard2;
    this.ivHoldCard = ivHoldCard;
    this.ivLicense = ivLicense;
    this.layoutHoldIdCard = layoutHoldIdCard;
    this.layoutIdCardBack = layoutIdCardBack;
    this.layoutIdCardFront = layoutIdCardFront;
    this.layoutLicense = layoutLicense;
  }

  @NonNull
  public static ActivityMerchantIdentityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the three-argument form with no parent and attachToRoot false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantIdentityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout resource used is merchant_indentity_auth_activity, as spelled there. The default
    // DataBindingComponent is used.
    return ViewDataBinding.<ActivityMerchantIdentityAuthBinding>inflateInternal(inflater, R.layout.merchant_indentity_auth_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMerchantIdentityAuthBinding bind(@NonNull View view) {
    // The view must be the root of a merchant_indentity_auth_activity tree, and the result is cast
    // to this type. Unlike inflate, this method is not marked NonNull.
    return (ActivityMerchantIdentityAuthBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.merchant_indentity_auth_activity);
  }
}
