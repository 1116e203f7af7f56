/*
 * Holds typed references to the views of activity_daifa_detail, one final field per view with an
 * id, and offers static ways to get such a binding. The inflate methods build a new view tree from
 * the layout, and bind wraps a tree that already exists. A subclass looks the views up and passes
 * them to the constructor, which assigns each field once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class ActivityDaifaDetailBinding extends ViewDataBinding {

  public final TextView btnPromise;
  public final TextView btnRate;
  public final TextView btnRelation;
  public final TextView btnTerms;
  public final Toolbar toolbar;
  public final TextView tvAlipay;
  public final TextView tvCashDeposit;
  public final TextView tvCashOutTime;
  public final TextView tvContact;
  public final TextView tvDistrict;
  public final TextView tvEnterTime;
  public final TextView tvMobile;
  public final TextView tvPrice;
  public final TextView tvQq;
  public final TextView tvTitle;

  /**
   * The views must come in the same order as the parameter list, because most of them share the
   * TextView type. If two of them were swapped, the compiler would not catch it, and the fields
   * would point at the wrong views.
   */
  protected ActivityDaifaDetailBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnPromise,
      TextView btnRate,
      TextView btnRelation,
      TextView btnTerms,
      Toolbar toolbar,
      TextView tvAlipay,
      TextView tvCashDeposit,
      TextView tvCashOutTime,
      TextView tvContact,
      TextView tvDistrict,
      TextView tvEnterTime,
      TextView tvMobile,
      TextView tvPrice,
      TextView tvQq,
      TextView tvTitle) {
    super(bindingComponent, root, localFieldCount);
    this.btnPromise = btnPromise;
    this.btnRate = btnRate;
    this.btnRelation = btnRelation;
    this.btnTerms = btnTerms;
    this.toolbar = toolbar;
    this.tvAlipay = tvAlipay;
    this.tvCashDeposit = tvCashDeposit;
    this.tvCashOutTime = tvCashOutTime;
    this.tvContact = tvContact;
    this.tvDistrict = tvDistrict;
    this.tvEnterTime = tvEnterTime;
    this.tvMobile = tvMobile;
    this.tvPrice = tvPrice;
    this.tvQq = tvQq;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityDaifaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the three-argument form with no parent and attachToRoot false, so the returned root
    // is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDaifaDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the default DataBindingComponent, and it adds the new tree to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityDaifaDetailBinding>inflateInternal(inflater, R.layout.activity_daifa_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDaifaDetailBinding bind(@NonNull View view) {
    // The view must be the root of an activity_daifa_detail tree, and the result is cast to this
    // type. Unlike inflate, this method is not marked NonNull.
    return (ActivityDaifaDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_daifa_detail);
  }
}
