/*
 * Exposes twenty-six child views of the adapter_merchant_item_bind layout as public final fields.
 * They cover logo, level and product images, several LinearLayout sections, two TagCloudView
 * instances and ten text views. The protected constructor receives them in one long ordered list
 * and stores each once, so the subclass's array casts and this parameter list must stay aligned.
 * Instances come from the inflate overloads, which inflate through inflateInternal with the
 * default binding component, or from bind, which wraps a view already inflated from that layout.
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
import com.qualedex.application.view.TagCloudView;

public abstract class MerchantItemBinding extends ViewDataBinding {

  /**
   * Seven ImageView handles come first; the three ivNewProductImg fields are distinct views held
   * in separate fields, not an array.
   */
  public final ImageView ivCheck;
  public final ImageView ivLevel;
  public final ImageView ivMerchantLogo;
  public final ImageView ivNewProductImg1;
  public final ImageView ivNewProductImg2;
  public final ImageView ivNewProductImg3;
  public final ImageView ivSupply;
  /**
   * Six LinearLayout containers, which the subclass passes in from slots 8 to 13.
   */
  public final LinearLayout layoutStore;
  public final LinearLayout layoutThirdApp;
  public final LinearLayout llContent;
  public final LinearLayout llHistory;
  public final LinearLayout llNewProduct;
  public final LinearLayout llPreview;
  public final TagCloudView merchantTagView;
  public final TagCloudView merchantTags;
  /**
   * Typed as a plain View, so only View methods such as setVisibility are available without a
   * cast.
   */
  public final View notSupplyTag;
  /**
   * Ten TextView handles close the list, in the same alphabetical order as the constructor
   * parameters.
   */
  public final TextView tvAddress;
  public final TextView tvEnterTime;
  public final TextView tvHistoryBrand;
  public final TextView tvHistoryTitle;
  public final TextView tvProductNum;
  public final TextView tvSellerNum;
  public final TextView tvShelfNum;
  public final TextView tvThirdApp;
  public final TextView tvTitle;
  public final TextView tvUnshelveNum;

  /**
   * Twenty-six views follow the usual three binding arguments; swapping two parameters of the same
   * type would compile yet put each view in the other's field.
   */
  protected MerchantItemBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivCheck,
      ImageView ivLevel,
      ImageView ivMerchantLogo,
      ImageView ivNewProductImg1,
      ImageView ivNewProductImg2,
      ImageView ivNewProductImg3,
      ImageView ivSupply,
      LinearLayout layoutStore,
      LinearLayout layoutThirdApp,
      LinearLayout llContent,
      LinearLayout llHistory,
      LinearLayout llNewProduct,
      LinearLayout llPreview,
      TagCloudView merchantTagView,
      TagCloudView merchantTags,
      View notSupplyTag,
      TextView tvAddress,
      TextView tvEnterTime,
      TextView tvHistoryBrand,
      TextView tvHistoryTitle,
      TextView tvProductNum,
      TextView tvSellerNum,
      TextView tvShelfNum,
      TextView tvThirdApp,
      TextView tvTitle,
      TextView tvUnshelveNum) {
    super(bindingComponent, root, localFieldCount);
    this.ivCheck = ivCheck;
    this.ivLevel = ivLevel;
    this.ivMerchantLogo = ivMerchantLogo;
    this.ivNewProductImg1 = ivNewProductImg1;
    this.ivNewProductImg2 = ivNewProductImg2;
    this.ivNewProductImg3 = ivNewProductImg3;
    this.ivSupply = ivSupply;
    this.layoutStore = layoutStore;
    this.layoutThirdApp = layoutThirdApp;
    this.llContent = llContent;
    this.llHistory = llHistory;
    this.llNewProduct = llNewProduct;
    this.llPreview = llPreview;
    this.merchantTagView = merchantTagView;
    this.merchantTags = merchantTags;
    this.notSupplyTag = notSupplyTag;
    this.tvAddress = tvAddress;
    this.tvEnterTime = tvEnterTime;
    this.tvHistoryBrand = tvHistoryBrand;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvProductNum = tvProductNum;
    this.tvSellerNum = tvSellerNum;
    this.tvShelfNum = tvShelfNum;
    this.tvThirdApp = tvThirdApp;
    this.tvTitle = tvTitle;
    this.tvUnshelveNum = tvUnshelveNum;
  }

  @NonNull
  public static MerchantItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false; the three-argument form can take a parent so its
    // layout params apply while attachToRoot stays false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MerchantItemBinding>inflateInternal(inflater, R.layout.adapter_merchant_item_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MerchantItemBinding bind(@NonNull View view) {
    // The cast relies on ViewDataBinding.bind returning this type for the
    // adapter_merchant_item_bind layout id.
    return (MerchantItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_merchant_item_bind);
  }
}
