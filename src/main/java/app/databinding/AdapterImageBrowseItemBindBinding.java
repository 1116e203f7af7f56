/*
 * Exposes the ImageView of the adapter_image_browse_item_bind layout as a final field, set once by
 * the concrete subclass. inflate and bind reach ViewDataBinding with this layout id and the
 * default component. Callers load images into ivImage directly, as no binding variables exist.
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
import com.qualedex.application.R;

public abstract class AdapterImageBrowseItemBindBinding extends ViewDataBinding {

  public final ImageView ivImage;

  /**
   * Receives the ImageView already looked up by the subclass and stores it unchanged.
   */
  protected AdapterImageBrowseItemBindBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivImage) {
    super(bindingComponent, root, localFieldCount);
    this.ivImage = ivImage;
  }

  @NonNull
  public static AdapterImageBrowseItemBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterImageBrowseItemBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterImageBrowseItemBindBinding>inflateInternal(inflater, R.layout.adapter_image_browse_item_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterImageBrowseItemBindBinding bind(@NonNull View view) {
    return (AdapterImageBrowseItemBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_image_browse_item_bind);
  }
}
