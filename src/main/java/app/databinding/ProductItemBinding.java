/*
 * Exposes typed handles for the twelve views of the item_product layout, among them images, price
 * and popularity labels, a TagFlowView, a CheckBox and state and time labels. Static inflate and
 * bind methods route through the data binding runtime with the default component. The runtime
 * creates the concrete subclass, which passes the located views into the protected constructor.
 * Every field is final and set only there.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;
import com.qualedex.component.widget.flowview.TagFlowView;

public abstract class ProductItemBinding extends ViewDataBinding {

  /**
   * Field names do not always echo the layout ids; for example, ivVideo is filled from
   * iv_video_tag by the concrete subclass.
   */
  public final ImageView ivImg;
  public final ImageView ivTopTag;
  public final ImageView ivVideo;
  public final TextView tvPopularity;
  public final TextView tvPrice;
  /**
   * A view class from the project's widget package; its behaviour lies outside this binding, which
   * only holds the reference.
   */
  public final TagFlowView tgList;
  public final CheckBox cbSelect;
  public final ImageView ivCheck;
  public final TextView tvArticleNumber;
  public final TextView tvBrandArticle;
  public final TextView tvFollowTime;
  public final TextView tvState;

  protected ProductItemBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivImg,
      ImageView ivTopTag,
      ImageView ivVideo,
      TextView tvPopularity,
      TextView tvPrice,
      TagFlowView tgList,
      CheckBox cbSelect,
      ImageView ivCheck,
      TextView tvArticleNumber,
      TextView tvBrandArticle,
      TextView tvFollowTime,
      TextView tvState) {
    // Superclass setup comes first with the observed-field count, then each view handle is stored
    // once.
    super(bindingComponent, root, localFieldCount);
    this.ivImg = ivImg;
    this.ivTopTag = ivTopTag;
    this.ivVideo = ivVideo;
    this.tvPopularity = tvPopularity;
    this.tvPrice = tvPrice;
    this.tgList = tgList;
    this.cbSelect = cbSelect;
    this.ivCheck = ivCheck;
    this.tvArticleNumber = tvArticleNumber;
    this.tvBrandArticle = tvBrandArticle;
    this.tvFollowTime = tvFollowTime;
    this.tvState = tvState;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false; when the item is meant for a list, the three-argument form with
    // the parent lets the root take that parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ProductItemBinding>inflateInternal(inflater, R.layout.item_product, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ProductItemBinding bind(@NonNull View view) {
    // Builds the binding over a view already inflated from item_product instead of inflating
    // again.
    return (ProductItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_product);
  }
}
