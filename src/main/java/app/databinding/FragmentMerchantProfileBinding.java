/*
 * Abstract binding for the fragment_merchant_profile layout, exposing twenty-one views as final
 * fields: six ImageViews, seven LinearLayouts and eight TextViews. The protected constructor only
 * stores what the subclass hands in, in the declared order, and the static inflate and bind
 * methods reach that subclass through ViewDataBinding with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class FragmentMerchantProfileBinding extends ViewDataBinding {

  /**
   * Badge and level images; the binding sets no drawable on them, so their content comes from the
   * layout or from callers.
   */
  public final ImageView ivAdvanceBadge;
  public final ImageView ivCertifiedBadge;
  public final ImageView ivGoldMedalBadge;
  public final ImageView ivMerchantLevel;
  public final ImageView ivMerchantLogo;
  public final ImageView ivStarBadge;
  /**
   * Container views exposed as LinearLayout, so callers can add or remove child views such as
   * address or picture entries directly.
   */
  public final LinearLayout layoutAddresses;
  public final LinearLayout layoutContact;
  public final LinearLayout layoutHistoryBrand;
  public final LinearLayout layoutHistoryTitle;
  public final LinearLayout layoutLicense;
  public final LinearLayout layoutStorePictureSection;
  public final LinearLayout layoutStorePictures;
  /**
   * Text views for merchant details, history entries and contact numbers; no data expression fills
   * them, so their text is set through these references.
   */
  public final TextView tvHistoryBrand;
  public final TextView tvHistoryTitle;
  public final TextView tvMerchantBrand;
  public final TextView tvMerchantName;
  public final TextView tvMerchantTitle;
  public final TextView tvMerchantType;
  public final TextView tvPhone;
  public final TextView tvQq;

  /**
   * Parameters arrive in the same order as the fields, and a wrong order would put a view of the
   * same type into the wrong field without any error.
   */
  protected FragmentMerchantProfileBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivAdvanceBadge,
      ImageView ivCertifiedBadge,
      ImageView ivGoldMedalBadge,
      ImageView ivMerchantLevel,
      ImageView ivMerchantLogo,
      ImageView ivStarBadge,
      LinearLayout layoutAddresses,
      LinearLayout layoutContact,
      LinearLayout layoutHistoryBrand,
      LinearLayout layoutHistoryTitle,
      LinearLayout layoutLicense,
      LinearLayout layoutStorePictureSection,
      LinearLayout layoutStorePictures,
      TextView tvHistoryBrand,
      TextView tvHistoryTitle,
      TextView tvMerchantBrand,
      TextView tvMerchantName,
      TextView tvMerchantTitle,
      TextView tvMerchantType,
      TextView tvPhone,
      TextView tvQq) {
    super(bindingComponent, root, localFieldCount);
    this.ivAdvanceBadge = ivAdvanceBadge;
    this.ivCertifiedBadge = ivCertifiedBadge;
    this.ivGoldMedalBadge = ivGoldMedalBadge;
    this.ivMerchantLevel = ivMerchantLevel;
    this.ivMerchantLogo = ivMerchantLogo;
    this.ivStarBadge = ivStarBadge;
    this.layoutAddresses = layoutAddresses;
    this.layoutContact = layoutContact;
    this.layoutHistoryBrand = layoutHistoryBrand;
    this.layoutHistoryTitle = layoutHistoryTitle;
    this.layoutLicense = layoutLicense;
    this.layoutStorePictureSection = layoutStorePictureSection;
    this.layoutStorePictures = layoutStorePictures;
    this.tvHistoryBrand = tvHistoryBrand;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvMerchantBrand = tvMerchantBrand;
    this.tvMerchantName = tvMerchantName;
    this.tvMerchantTitle = tvMerchantTitle;
    this.tvMerchantType = tvMerchantType;
    this.tvPhone = tvPhone;
    this.tvQq = tvQq;
  }

  @NonNull
  public static FragmentMerchantProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_merchant_profile with the given parent and attach flag and returns the
   * binding built for the new root.
   */
  @NonNull
  public static FragmentMerchantProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentMerchantProfileBinding>inflateInternal(inflater, R.layout.fragment_merchant_profile, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMerchantProfileBinding bind(@NonNull View view) {
    return (FragmentMerchantProfileBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_merchant_profile);
  }
}
