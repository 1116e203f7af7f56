/*
 * Base binding for the activity_daifa_list screen, exposing a back-to-top view, declaration and
 * process text buttons, a RecyclerView, a SmartRefreshLayout, a StatusLayout and a Toolbar as
 * final fields. The subclass locates every one of these views during construction, so the fields
 * are set once and hold for the binding's life. Callers obtain the binding by inflating
 * activity_daifa_list or by binding an existing view of that layout through the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class DaifaListBinding extends ViewDataBinding {

  public final View backToTopButton;
  public final TextView declarationButton;
  public final TextView processButton;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final StatusLayout statusLayout;
  public final Toolbar toolbar;

  /**
   * Parameter order must match the casts in the subclass constructor, since the views are passed
   * positionally.
   */
  protected DaifaListBinding(Object bindingComponent, View root, int localFieldCount,
      View backToTopButton,
      TextView declarationButton,
      TextView processButton,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      StatusLayout statusLayout,
      Toolbar toolbar) {
    super(bindingComponent, root, localFieldCount);
    this.backToTopButton = backToTopButton;
    this.declarationButton = declarationButton;
    this.processButton = processButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static DaifaListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attachToRoot false: the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaifaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DaifaListBinding>inflateInternal(inflater, R.layout.activity_daifa_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DaifaListBinding bind(@NonNull View view) {
    return (DaifaListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_daifa_list);
  }
}
