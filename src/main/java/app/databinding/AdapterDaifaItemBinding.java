/*
 * Exposes five TextViews of the adapter_daifa_item layout as final fields: title, contact, price,
 * cash deposit and district. The concrete subclass fills them once. inflate and bind go through
 * ViewDataBinding with this layout id, so callers set text on these fields directly rather than
 * through binding variables.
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

public abstract class AdapterDaifaItemBinding extends ViewDataBinding {

  public final TextView tvTitle;
  public final TextView tvContact;
  public final TextView tvPrice;
  public final TextView tvCashDeposit;
  public final TextView tvDistrict;

  /**
   * The order of the TextView parameters must match the order in which the subclass passes its
   * mapped array slots.
   */
  protected AdapterDaifaItemBinding(Object bindingComponent, View root, int localFieldCount,
      TextView tvTitle,
      TextView tvContact,
      TextView tvPrice,
      TextView tvCashDeposit,
      TextView tvDistrict) {
    super(bindingComponent, root, localFieldCount);
    this.tvTitle = tvTitle;
    this.tvContact = tvContact;
    this.tvPrice = tvPrice;
    this.tvCashDeposit = tvCashDeposit;
    this.tvDistrict = tvDistrict;
  }

  @NonNull
  public static AdapterDaifaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDaifaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterDaifaItemBinding>inflateInternal(inflater, R.layout.adapter_daifa_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterDaifaItemBinding bind(@NonNull View view) {
    return (AdapterDaifaItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_daifa_item);
  }
}
