/*
 * Gives final, typed access to thirteen views of fragment_search_img: back and cancel text views,
 * a scroll-to-top image, a hover layout, a loading row, a list inside a refresh container with a
 * status layout, three sort labels and two further image views. Every field is set once in the
 * constructor from views the subclass passes in. The inflate overloads and bind are the public
 * factories, each using the default binding component.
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
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;
import com.qualedex.application.widget.hover.HoverLayout;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentSearchImgBinding extends ViewDataBinding {

  public final TextView btnBack;
  public final TextView btnCancel;
  public final ImageView btnScrollTop;
  public final HoverLayout hoverLayout;
  public final LinearLayout layoutLoading;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final StatusLayout statusLayout;
  public final TextView tvSortDefault;
  public final TextView tvSortPopularity;
  public final TextView tvSortPrice;
  public final ImageView ivHeadimg;
  public final ImageView imageView;

  protected FragmentSearchImgBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnBack,
      TextView btnCancel,
      ImageView btnScrollTop,
      HoverLayout hoverLayout,
      LinearLayout layoutLoading,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      StatusLayout statusLayout,
      TextView tvSortDefault,
      TextView tvSortPopularity,
      TextView tvSortPrice,
      ImageView ivHeadimg,
      ImageView imageView) {
    // The view parameters come in the same order as the fields. The subclass passes them by array
    // slot, so changing this order means changing its casts too.
    super(bindingComponent, root, localFieldCount);
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnScrollTop = btnScrollTop;
    this.hoverLayout = hoverLayout;
    this.layoutLoading = layoutLoading;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
    this.tvSortDefault = tvSortDefault;
    this.tvSortPopularity = tvSortPopularity;
    this.tvSortPrice = tvSortPrice;
    this.ivHeadimg = ivHeadimg;
    this.imageView = imageView;
  }

  @NonNull
  public static FragmentSearchImgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentSearchImgBinding>inflateInternal(inflater, R.layout.fragment_search_img, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSearchImgBinding bind(@NonNull View view) {
    // Returns the binding already stored on view, or makes one. The cast holds only when view is
    // the root of fragment_search_img.
    return (FragmentSearchImgBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_search_img);
  }
}
