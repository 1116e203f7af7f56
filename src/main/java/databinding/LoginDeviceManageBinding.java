/*
 * Abstract binding for the activity_login_device_manage layout, exposing its RecyclerView as a
 * field. Callers inflate the layout or bind an existing root through the default
 * DataBindingComponent, and the subclass supplies the view to the constructor.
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

public abstract class LoginDeviceManageBinding extends ViewDataBinding {

  /**
   * Assigned once in the constructor from the view the subclass found by id.
   */
  public final RecyclerView recyclerView;

  protected LoginDeviceManageBinding(Object bindingComponent, View root, int localFieldCount,
      RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static LoginDeviceManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_login_device_manage via inflateInternal; with attachToRoot false the root
   * stays out of the parent.
   */
  @NonNull
  public static LoginDeviceManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LoginDeviceManageBinding>inflateInternal(inflater, R.layout.activity_login_device_manage, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be a root of activity_login_device_manage for the cast to succeed.
   */
  public static LoginDeviceManageBinding bind(@NonNull View view) {
    return (LoginDeviceManageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login_device_manage);
  }
}
