/*
 * Binds the merchant active-seller layout and gives callers typed references to its list, refresh
 * container, scroll-to-top view and status layout. The static inflate and bind methods go through
 * ViewDataBinding, keyed on the layout id, which supplies the concrete binding. The constructor
 * only stores the views that subclass passes in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActiveSellerBinding extends ViewDataBinding {

  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final View scrollTopButton;
  public final StatusLayout statusLayout;

  /**
   * The views arrive already looked up and are kept in final fields. localFieldCount sizes the
   * table of observed fields in the base class.
   */
  protected ActiveSellerBinding(Object bindingComponent, View root, int localFieldCount,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      View scrollTopButton,
      StatusLayout statusLayout) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scrollTopButton = scrollTopButton;
    this.statusLayout = statusLayout;
  }

  @NonNull
  public static ActiveSellerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's XML layout params are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveSellerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id ties this type to activity_merchant_active_seller. With attachToRoot true, the
    // inflated tree is added to root and the binding is still returned.
    return ViewDataBinding.<ActiveSellerBinding>inflateInternal(inflater, R.layout.activity_merchant_active_seller, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActiveSellerBinding bind(@NonNull View view) {
    // Meant for a view already inflated from this layout; the result is cast to this type.
    return (ActiveSellerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_merchant_active_seller);
  }
}
