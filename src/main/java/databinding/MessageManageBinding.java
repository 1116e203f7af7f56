/*
 * Abstract binding for the activity_notice_manage layout that exposes twelve of its views as final
 * typed fields: a toolbar, several text views used as buttons, three linear layouts, and two
 * groups of count, time and description texts. inflate builds the layout from scratch, and bind
 * attaches to a view that already exists. Both resolve through the default binding component. The
 * fields are set only in the protected constructor, so a subclass must provide all twelve views at
 * construction, in the declared order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class MessageManageBinding extends ViewDataBinding {

  public final Toolbar toolbar;
  public final TextView clearAllButton;
  public final LinearLayout emergencyLayout;
  public final LinearLayout systemLayout;
  public final TextView settingsButton;
  public final LinearLayout headerLayout;
  public final TextView emergencyCountText;
  public final TextView emergencyTimeText;
  public final TextView emergencyDescText;
  public final TextView systemCountText;
  public final TextView systemTimeText;
  public final TextView systemDescText;

  /**
   * The argument order must match the order the concrete subclass reads its bindings array in. If
   * it does not, the views land in the wrong fields.
   */
  protected MessageManageBinding(Object bindingComponent, View root, int localFieldCount,
      Toolbar toolbar,
      TextView clearAllButton,
      LinearLayout emergencyLayout,
      LinearLayout systemLayout,
      TextView settingsButton,
      LinearLayout headerLayout,
      TextView emergencyCountText,
      TextView emergencyTimeText,
      TextView emergencyDescText,
      TextView systemCountText,
      TextView systemTimeText,
      TextView systemDescText) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.clearAllButton = clearAllButton;
    this.emergencyLayout = emergencyLayout;
    this.systemLayout = systemLayout;
    this.settingsButton = settingsButton;
    this.headerLayout = headerLayout;
    this.emergencyCountText = emergencyCountText;
    this.emergencyTimeText = emergencyTimeText;
    this.emergencyDescText = emergencyDescText;
    this.systemCountText = systemCountText;
    this.systemTimeText = systemTimeText;
    this.systemDescText = systemDescText;
  }

  @NonNull
  public static MessageManageBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is inflated detached, with no parent, so the root's layout parameters are dropped
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates activity_notice_manage and builds the binding for it. With
    // attachToRoot set, the result is also added to root.
    return ViewDataBinding.<MessageManageBinding>inflateInternal(inflater, R.layout.activity_notice_manage, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MessageManageBinding bind(@NonNull View view) {
    // Returns the binding associated with this view for activity_notice_manage. The cast is valid
    // only for views inflated from that layout.
    return (MessageManageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_notice_manage);
  }
}
