/*
 * Exposes four TextViews of the adapter_information_item_bind layout as final fields: title,
 * category, source and time. The concrete subclass fills them once. Both inflate overloads and
 * bind go through ViewDataBinding with this layout id and the default component. Callers set text
 * on the fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class AdapterInformationItemBindBinding extends ViewDataBinding {

  public final TextView tvTitle;
  public final TextView tvCategory;
  public final TextView tvFrom;
  public final TextView tvTime;

  /**
   * The parameter order tvTitle, tvCategory, tvFrom, tvTime must match the order of the array
   * slots the subclass passes.
   */
  protected AdapterInformationItemBindBinding(Object bindingComponent, View root, int localFieldCount,
      TextView tvTitle,
      TextView tvCategory,
      TextView tvFrom,
      TextView tvTime) {
    super(bindingComponent, root, localFieldCount);
    this.tvTitle = tvTitle;
    this.tvCategory = tvCategory;
    this.tvFrom = tvFrom;
    this.tvTime = tvTime;
  }

  @NonNull
  public static AdapterInformationItemBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterInformationItemBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterInformationItemBindBinding>inflateInternal(inflater, R.layout.adapter_information_item_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterInformationItemBindBinding bind(@NonNull View view) {
    return (AdapterInformationItemBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_information_item_bind);
  }
}
