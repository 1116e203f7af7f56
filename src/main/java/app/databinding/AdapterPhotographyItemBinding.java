/*
 * Base binding for the adapter_photography_item layout, exposing an avatar image, title, brand and
 * address texts, a certified badge image and a contact text view as final fields. The fields are
 * filled once by the concrete subclass's constructor and never reassigned, so callers can keep
 * them for the lifetime of the binding. Instances come from inflating the layout or binding an
 * existing view through the default binding component.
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

public abstract class AdapterPhotographyItemBinding extends ViewDataBinding {

  public final ImageView ivAvatar;
  public final TextView tvTitle;
  public final TextView tvBrand;
  public final TextView tvAddress;
  public final ImageView certifiedView;
  public final TextView btnContact;

  protected AdapterPhotographyItemBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView ivAvatar,
      TextView tvTitle,
      TextView tvBrand,
      TextView tvAddress,
      ImageView certifiedView,
      TextView btnContact) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvTitle = tvTitle;
    this.tvBrand = tvBrand;
    this.tvAddress = tvAddress;
    this.certifiedView = certifiedView;
    this.btnContact = btnContact;
  }

  @NonNull
  public static AdapterPhotographyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPhotographyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates R.layout.adapter_photography_item and returns the binding the
    // library maps to that layout, typed as this class.
    return ViewDataBinding.<AdapterPhotographyItemBinding>inflateInternal(inflater, R.layout.adapter_photography_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterPhotographyItemBinding bind(@NonNull View view) {
    return (AdapterPhotographyItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_photography_item);
  }
}
