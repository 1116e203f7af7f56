/*
 * Gives typed access to three text views in the adapter_notice_item layout: tvType, tvTime and
 * tvContent. The protected constructor stores each once in a public final field. Callers get
 * instances from inflate, which goes through inflateInternal with the default component, or from
 * bind for a view already inflated from that layout.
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

public abstract class NoticeItemBinding extends ViewDataBinding {

  public final TextView tvType;
  public final TextView tvTime;
  public final TextView tvContent;

  protected NoticeItemBinding(Object bindingComponent, View root, int localFieldCount,
      TextView tvType,
      TextView tvTime,
      TextView tvContent) {
    super(bindingComponent, root, localFieldCount);
    this.tvType = tvType;
    this.tvTime = tvTime;
    this.tvContent = tvContent;
  }

  @NonNull
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the root detached; the three-argument form can
    // take a parent to supply layout params while keeping attachToRoot false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<NoticeItemBinding>inflateInternal(inflater, R.layout.adapter_notice_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static NoticeItemBinding bind(@NonNull View view) {
    return (NoticeItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_notice_item);
  }
}
