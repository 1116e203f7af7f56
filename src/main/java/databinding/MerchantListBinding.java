/*
 * Abstract binding for the fragment_merchant layout that gives callers typed, final references to
 * nine of its views, from the app bar down to the search text. Callers get an instance in one of
 * two ways: inflate builds a new view tree from the layout, and bind wraps a view that was already
 * inflated from it. Both routes use the default binding component. A concrete subclass supplies
 * every view reference once, through the protected constructor, so the fields never change for the
 * life of the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class MerchantListBinding extends ViewDataBinding {

  public final AppBarLayout appBarLayout;
  public final ImageView btnScrollTop;
  public final MerchantListFilterToolbar filterToolbar;
  public final ImageView ivMessage;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final StatusLayout statusLayout;
  public final Toolbar toolbar;
  public final TextView tvSearch;

  /**
   * Subclasses must pass the views in exactly this order. localFieldCount goes to ViewDataBinding
   * as the number of observable fields it has to track.
   */
  protected MerchantListBinding(Object bindingComponent, View root, int localFieldCount,
      AppBarLayout appBarLayout,
      ImageView btnScrollTop,
      MerchantListFilterToolbar filterToolbar,
      ImageView ivMessage,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      StatusLayout statusLayout,
      Toolbar toolbar,
      TextView tvSearch) {
    super(bindingComponent, root, localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnScrollTop = btnScrollTop;
    this.filterToolbar = filterToolbar;
    this.ivMessage = ivMessage;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
    this.toolbar = toolbar;
    this.tvSearch = tvSearch;
  }

  @NonNull
  public static MerchantListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the new tree is not attached, and the inflater ignores
    // the root element's layout_ attributes because it has no parent to resolve them against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates fragment_merchant and returns its binding. When attachToRoot is true, the inflated
    // tree is also added to root.
    return ViewDataBinding.<MerchantListBinding>inflateInternal(inflater, R.layout.fragment_merchant, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MerchantListBinding bind(@NonNull View view) {
    // The cast holds only when the view came from fragment_merchant. The layout id passed here
    // tells the component which binding class to build.
    return (MerchantListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_merchant);
  }
}
