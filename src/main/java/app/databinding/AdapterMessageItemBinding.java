/*
 * Base binding for the adapter_message_item layout, holding final references to its title, time
 * and content text views and an unread-dot view. Callers get an instance by inflating the layout
 * through the default binding component or by binding a view already inflated from it. They then
 * read the fields directly; nothing here writes text or visibility.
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

public abstract class AdapterMessageItemBinding extends ViewDataBinding {

  public final TextView tvTitle;
  public final TextView tvTime;
  public final TextView tvContent;
  public final View unreadDot;

  /**
   * The four views arrive already located by the subclass, so this constructor only stores them
   * after the ViewDataBinding setup.
   */
  protected AdapterMessageItemBinding(Object bindingComponent, View root, int localFieldCount,
      TextView tvTitle,
      TextView tvTime,
      TextView tvContent,
      View unreadDot) {
    super(bindingComponent, root, localFieldCount);
    this.tvTitle = tvTitle;
    this.tvTime = tvTime;
    this.tvContent = tvContent;
    this.unreadDot = unreadDot;
  }

  @NonNull
  public static AdapterMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AdapterMessageItemBinding>inflateInternal(inflater, R.layout.adapter_message_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterMessageItemBinding bind(@NonNull View view) {
    return (AdapterMessageItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_message_item);
  }
}
