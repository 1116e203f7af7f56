/*
 * Exposes five views of fragment_merchant_product_list as final fields: a scroll-to-top image, a
 * filter toolbar, the item list, the refresh container and a status layout. Each field is set once
 * in the constructor from views the subclass hands over, so the references stay fixed for the
 * binding's life. The inflate overloads and bind are the public factories, all using the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;
import com.qualedex.application.view.MerchantProductListFilterToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentProductListBinding extends ViewDataBinding {

  public final ImageView btnScrollTop;
  public final MerchantProductListFilterToolbar filterMenuView;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final StatusLayout statusLayout;

  protected FragmentProductListBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView btnScrollTop,
      MerchantProductListFilterToolbar filterMenuView,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      StatusLayout statusLayout) {
    // localFieldCount is only forwarded. It counts observed fields, not the views passed after it.
    super(bindingComponent, root, localFieldCount);
    this.btnScrollTop = btnScrollTop;
    this.filterMenuView = filterMenuView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout loaded is fragment_merchant_product_list, whose name differs from this class
    // name.
    return ViewDataBinding.<FragmentProductListBinding>inflateInternal(inflater, R.layout.fragment_merchant_product_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentProductListBinding bind(@NonNull View view) {
    // Wraps an already inflated view; the cast holds only when view is the root of that same
    // layout.
    return (FragmentProductListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_merchant_product_list);
  }
}
