/*
 * Binding type for the dialog_merchant_share layout. It exposes nine views as public final fields,
 * each set once in the constructor. The static inflate overloads and bind all reach the concrete
 * subclass through the default binding component using that one layout id. That subclass casts
 * each view to the field types declared here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class ShareDialogBinding extends ViewDataBinding {

  public final TextView btnSavePoster;
  public final TextView btnShareQq;
  public final TextView btnShareQzone;
  public final TextView btnShareWechat;
  public final TextView btnShareWechatMoments;
  public final ImageView posterImage;
  public final LinearLayout sharePanel;
  /**
   * Declared as plain View, so any widget the layout uses under sharePoster fits, and callers get
   * only View methods.
   */
  public final View sharePoster;
  public final TextView title;

  /**
   * Argument order must match the subclass's casts of bindings[1] through bindings[9]. Swapping
   * two TextView arguments would still compile but would wire the wrong view to a field.
   */
  protected ShareDialogBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnSavePoster,
      TextView btnShareQq,
      TextView btnShareQzone,
      TextView btnShareWechat,
      TextView btnShareWechatMoments,
      ImageView posterImage,
      LinearLayout sharePanel,
      View sharePoster,
      TextView title) {
    super(bindingComponent, root, localFieldCount);
    this.btnSavePoster = btnSavePoster;
    this.btnShareQq = btnShareQq;
    this.btnShareQzone = btnShareQzone;
    this.btnShareWechat = btnShareWechat;
    this.btnShareWechatMoments = btnShareWechatMoments;
    this.posterImage = posterImage;
    this.sharePanel = sharePanel;
    this.sharePoster = sharePoster;
    this.title = title;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot true the inflated root is added to root. With false, root only supplies
   * layout params and the caller adds the view.
   */
  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ShareDialogBinding>inflateInternal(inflater, R.layout.dialog_merchant_share, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ShareDialogBinding bind(@NonNull View view) {
    return (ShareDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_merchant_share);
  }
}
