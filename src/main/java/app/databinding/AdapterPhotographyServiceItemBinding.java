package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class AdapterPhotographyServiceItemBinding extends ViewDataBinding {

  protected AdapterPhotographyServiceItemBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static AdapterPhotographyServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPhotographyServiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterPhotographyServiceItemBinding>inflateInternal(inflater, R.layout.adapter_photography_service_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterPhotographyServiceItemBinding bind(@NonNull View view) {
    return (AdapterPhotographyServiceItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_photography_service_item);
  }
}
