/*
 * Gives typed access to the views of the activity_merchant_product_search layout: a plain View, a
 * RecyclerView, a SmartRefreshLayout, a MerchantProductSearchLayout and a StatusLayout. A concrete
 * subclass finds these views in the inflated tree and passes them to the protected constructor.
 * Callers reach the layout through the static inflate and bind methods rather than by constructing
 * the class.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;
import com.qualedex.application.view.MerchantProductSearchLayout;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityMerchantProductSearchBinding extends ViewDataBinding {

  public final View backTopButton;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final MerchantProductSearchLayout searchLayout;
  public final StatusLayout statusLayout;

  /**
   * Each view is stored in the order received, so a subclass must pass them in exactly this
   * sequence. localFieldCount is forwarded so ViewDataBinding can size its table of field
   * observers.
   */
  protected ActivityMerchantProductSearchBinding(Object bindingComponent, View root, int localFieldCount,
      View backTopButton,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      MerchantProductSearchLayout searchLayout,
      StatusLayout statusLayout) {
    super(bindingComponent, root, localFieldCount);
    this.backTopButton = backTopButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchLayout = searchLayout;
    this.statusLayout = statusLayout;
  }

  @NonNull
  public static ActivityMerchantProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new tree stays detached and the caller must add
    // binding.getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantProductSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityMerchantProductSearchBinding>inflateInternal(inflater, R.layout.activity_merchant_product_search, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMerchantProductSearchBinding bind(@NonNull View view) {
    // Expects a view that is the root of this layout; the result is cast to this type.
    return (ActivityMerchantProductSearchBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_merchant_product_search);
  }
}
