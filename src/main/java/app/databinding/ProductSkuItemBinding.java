/*
 * Holds direct references to the two TextViews of the adapter_kucun_skus_item layout, tvNum and
 * tvPrice. You can get an instance by inflating the layout, with or without a parent, or by
 * binding a view already inflated from it. Every path goes through the default binding component
 * with that one layout id, which returns the subclass that fills both fields.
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

public abstract class ProductSkuItemBinding extends ViewDataBinding {

  public final TextView tvNum;
  public final TextView tvPrice;

  protected ProductSkuItemBinding(Object bindingComponent, View root, int localFieldCount,
      TextView tvNum,
      TextView tvPrice) {
    super(bindingComponent, root, localFieldCount);
    this.tvNum = tvNum;
    this.tvPrice = tvPrice;
  }

  @NonNull
  public static ProductSkuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns a detached root, so the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductSkuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ProductSkuItemBinding>inflateInternal(inflater, R.layout.adapter_kucun_skus_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ProductSkuItemBinding bind(@NonNull View view) {
    return (ProductSkuItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_kucun_skus_item);
  }
}
