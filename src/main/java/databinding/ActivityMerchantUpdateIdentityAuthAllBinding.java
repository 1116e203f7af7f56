/*
 * Gives typed access to the views of the indentity_auth_all_activity layout: one TextView, four
 * LinearLayout containers and four ImageViews. A subclass supplies these views to the protected
 * constructor in a fixed order. Callers obtain an instance through the static inflate or bind
 * methods.
 */
package databinding;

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

public abstract class ActivityMerchantUpdateIdentityAuthAllBinding extends ViewDataBinding {

  public final TextView btnSubmit;
  public final LinearLayout layoutCard1;
  public final LinearLayout layoutCard2;
  public final LinearLayout layoutCard3;
  public final LinearLayout layoutLicense;
  public final ImageView ivCard1;
  public final ImageView ivCard2;
  public final ImageView ivCard3;
  public final ImageView ivLicense;

  /**
   * Four parameters share the LinearLayout type and four share ImageView. Swapping two of the same
   * type still compiles but wires the wrong view to a field, so the order must match the subclass
   * call.
   */
  protected ActivityMerchantUpdateIdentityAuthAllBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnSubmit,
      LinearLayout layoutCard1,
      LinearLayout layoutCard2,
      LinearLayout layoutCard3,
      LinearLayout layoutLicense,
      ImageView ivCard1,
      ImageView ivCard2,
      ImageView ivCard3,
      ImageView ivLicense) {
    super(bindingComponent, root, localFieldCount);
    this.btnSubmit = btnSubmit;
    this.layoutCard1 = layoutCard1;
    this.layoutCard2 = layoutCard2;
    this.layoutCard3 = layoutCard3;
    this.layoutLicense = layoutLicense;
    this.ivCard1 = ivCard1;
    this.ivCard2 = ivCard2;
    this.ivCard3 = ivCard3;
    this.ivLicense = ivLicense;
  }

  @NonNull
  public static ActivityMerchantUpdateIdentityAuthAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller places binding.getRoot() into the
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantUpdateIdentityAuthAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityMerchantUpdateIdentityAuthAllBinding>inflateInternal(inflater, R.layout.indentity_auth_all_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMerchantUpdateIdentityAuthAllBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one; the result is
    // cast to this type.
    return (ActivityMerchantUpdateIdentityAuthAllBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.indentity_auth_all_activity);
  }
}
