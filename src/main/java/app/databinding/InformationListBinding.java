/*
 * Abstract holder for the information list fragment layout that exposes a plain view, a recycler
 * view, a refresh container and a status layout, each assigned once by the protected constructor.
 * The static factories inflate fragment_information_list or bind a view already inflated from it,
 * all through the default binding component.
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

public abstract class InformationListBinding extends ViewDataBinding {

  /**
   * Typed as a plain View; cast it before using any subclass method.
   */
  public final View buttonTop;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final StatusLayout stateLayout;

  /**
   * Argument order must match slots 1 to 4 as cast by the subclass.
   */
  protected InformationListBinding(Object bindingComponent, View root, int localFieldCount,
      View buttonTop,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      StatusLayout stateLayout) {
    super(bindingComponent, root, localFieldCount);
    this.buttonTop = buttonTop;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
  }

  @NonNull
  public static InformationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<InformationListBinding>inflateInternal(inflater, R.layout.fragment_information_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static InformationListBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from fragment_information_list.
    return (InformationListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_information_list);
  }
}
