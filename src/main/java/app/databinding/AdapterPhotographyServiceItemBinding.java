/*
 * Base binding for the adapter_photography_service_item layout, exposing its image view and its
 * brand and price text views as final fields. The two inflate overloads and bind all resolve the
 * layout through the default binding component. The one-argument inflate passes no parent, so the
 * caller must attach the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class AdapterPhotographyServiceItemBinding extends ViewDataBinding {

  public final ImageView ivImage;
  public final TextView tvBrand;
  public final TextView tvPrice;

  /**
   * The three views are located by the subclass before this runs; this constructor only stores
   * them after the ViewDataBinding setup.
   */
  protected AdapterPhotographyServiceItemBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivImage,
      TextView tvBrand,
      TextView tvPrice) {
    super(bindingComponent, root, localFieldCount);
    this.ivImage = ivImage;
    this.tvBrand = tvBrand;
    this.tvPrice = tvPrice;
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
