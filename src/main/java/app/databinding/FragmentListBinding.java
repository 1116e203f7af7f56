/*
 * Abstract binding for the base_pull_list_fragment layout, exposing a scroll-to-top image, a
 * RecyclerView, a SmartRefreshLayout and a StatusLayout as final fields. Static inflate and bind
 * methods create or wrap the layout through ViewDataBinding with the default component, which
 * returns the subclass that fills the fields.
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
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentListBinding extends ViewDataBinding {

  public final ImageView btnScrollTop;
  /**
   * The list, its pull-to-refresh container and the status wrapper are exposed together, so a
   * caller can wire them without further view lookups.
   */
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final StatusLayout statusLayout;

  protected FragmentListBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView btnScrollTop,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      StatusLayout statusLayout) {
    super(bindingComponent, root, localFieldCount);
    this.btnScrollTop = btnScrollTop;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentListBinding>inflateInternal(inflater, R.layout.base_pull_list_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view passed in must be the root of a base_pull_list_fragment layout, since the binding is
   * resolved for that resource id.
   */
  public static FragmentListBinding bind(@NonNull View view) {
    return (FragmentListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_pull_list_fragment);
  }
}
