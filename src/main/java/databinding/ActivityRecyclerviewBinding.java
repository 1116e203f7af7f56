/*
 * Gives typed access to a layout made of a RecyclerView and a StatusLayout, with both stored once
 * in final fields. The static methods either inflate R.layout.activity_recyclerview or bind a view
 * already inflated from it, using the default binding component. A concrete subclass supplies the
 * looked-up views to the constructor.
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
import com.qualedex.component.widget.StatusLayout;

public abstract class ActivityRecyclerviewBinding extends ViewDataBinding {

  public final RecyclerView recyclerView;
  public final StatusLayout statusLayout;

  protected ActivityRecyclerviewBinding(Object bindingComponent, View root, int localFieldCount,
      RecyclerView recyclerView,
      StatusLayout statusLayout) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
  }

  @NonNull
  public static ActivityRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and its layout params are
    // not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecyclerviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new view is added to root before the binding is returned.
    return ViewDataBinding.<ActivityRecyclerviewBinding>inflateInternal(inflater, R.layout.activity_recyclerview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRecyclerviewBinding bind(@NonNull View view) {
    // Works only on a view from this layout, because the layout id selects the binding the library
    // creates.
    return (ActivityRecyclerviewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_recyclerview);
  }
}
