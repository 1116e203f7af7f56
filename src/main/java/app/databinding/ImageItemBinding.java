/*
 * Abstract holder for the product-images item layout with no view fields, only the root. The
 * factories inflate that layout or bind a view already inflated from it, using the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class ImageItemBinding extends ViewDataBinding {

  /**
   * No views are exposed, so subclasses pass only the shared base arguments.
   */
  protected ImageItemBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view, which the caller must add to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ImageItemBinding>inflateInternal(inflater, R.layout.adapter_product_images, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ImageItemBinding bind(@NonNull View view) {
    return (ImageItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_product_images);
  }
}
