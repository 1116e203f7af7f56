/*
 * Abstract binding for a row of the adapter_download_log layout, exposing a name and a time text
 * view as final fields. Its static inflate and bind helpers resolve the concrete subclass through
 * ViewDataBinding and the default binding component.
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

public abstract class DownloadLogItemBinding extends ViewDataBinding {

  public final TextView tvName;
  public final TextView tvTime;

  protected DownloadLogItemBinding(Object bindingComponent, View root, int localFieldCount,
      TextView tvName,
      TextView tvTime) {
    super(bindingComponent, root, localFieldCount);
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public static DownloadLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToRoot false lets the root take layout parameters from that
   * parent without being added to it.
   */
  @NonNull
  public static DownloadLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DownloadLogItemBinding>inflateInternal(inflater, R.layout.adapter_download_log, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DownloadLogItemBinding bind(@NonNull View view) {
    return (DownloadLogItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_download_log);
  }
}
