/*
 * Holds typed references to the twelve views of the phone-info layout, including a RecyclerView
 * for the crash log list, and offers static factories that inflate or bind that layout. The
 * factories hand the layout resource and the default component to the data binding runtime, which
 * creates the concrete subclass. That subclass passes the located views into the protected
 * constructor, so every field is fixed at construction.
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
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;

public abstract class PhoneInfoBinding extends ViewDataBinding {

  /**
   * Four of these handles are typed as plain View, so callers can use only View methods on them
   * without a cast.
   */
  public final View crashLogActions;
  public final RecyclerView crashLogList;
  public final View crashLogTitle;
  public final View emptyView;
  public final TextView environmentText;
  public final TextView ipText;
  public final TextView modelText;
  public final TextView netStatusText;
  public final TextView qqButton;
  public final TextView systemVersionText;
  public final TextView versionText;
  public final TextView wechatButton;

  protected PhoneInfoBinding(Object bindingComponent, View root, int localFieldCount,
      View crashLogActions,
      RecyclerView crashLogList,
      View crashLogTitle,
      View emptyView,
      TextView environmentText,
      TextView ipText,
      TextView modelText,
      TextView netStatusText,
      TextView qqButton,
      TextView systemVersionText,
      TextView versionText,
      TextView wechatButton) {
    // The superclass is initialised first, with the component, root and observed-field count,
    // before the view fields are stored.
    super(bindingComponent, root, localFieldCount);
    this.crashLogActions = crashLogActions;
    this.crashLogList = crashLogList;
    this.crashLogTitle = crashLogTitle;
    this.emptyView = emptyView;
    this.environmentText = environmentText;
    this.ipText = ipText;
    this.modelText = modelText;
    this.netStatusText = netStatusText;
    this.qqButton = qqButton;
    this.systemVersionText = systemVersionText;
    this.versionText = versionText;
    this.wechatButton = wechatButton;
  }

  @NonNull
  public static PhoneInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and attachToRoot false; the caller
    // must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root; with a parent but false, the
    // parent only supplies layout params.
    return ViewDataBinding.<PhoneInfoBinding>inflateInternal(inflater, R.layout.activity_phone_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PhoneInfoBinding bind(@NonNull View view) {
    // Reuses a view already inflated from activity_phone_info rather than inflating a new one.
    return (PhoneInfoBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_phone_info);
  }
}
