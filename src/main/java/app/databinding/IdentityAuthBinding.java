/*
 * Abstract holder for the identity-auth layout that exposes fourteen view fields: six image views,
 * three plain views, three linear layouts and two text views. The protected constructor assigns
 * them once, in parameter order. The static factories inflate the layout or bind an existing view
 * from it, using the default binding component.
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

public abstract class IdentityAuthBinding extends ViewDataBinding {

  public final ImageView backImage;
  /**
   * Typed as a plain View, so callers needing a subclass method must cast it.
   */
  public final View backUpload;
  public final TextView btnSubmit;
  public final ImageView frontImage;
  public final View frontUpload;
  public final ImageView handImage;
  public final View handUpload;
  public final ImageView ivCard1;
  public final ImageView ivCard2;
  public final ImageView ivCard3;
  public final LinearLayout layoutCard1;
  public final LinearLayout layoutCard2;
  public final LinearLayout layoutCard3;
  public final TextView submitButton;

  /**
   * This parameter order must match the casts in the subclass, which pass slots 1 to 14 in this
   * order.
   */
  protected IdentityAuthBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView backImage,
      View backUpload,
      TextView btnSubmit,
      ImageView frontImage,
      View frontUpload,
      ImageView handImage,
      View handUpload,
      ImageView ivCard1,
      ImageView ivCard2,
      ImageView ivCard3,
      LinearLayout layoutCard1,
      LinearLayout layoutCard2,
      LinearLayout layoutCard3,
      TextView submitButton) {
    super(bindingComponent, root, localFieldCount);
    this.backImage = backImage;
    this.backUpload = backUpload;
    this.btnSubmit = btnSubmit;
    this.frontImage = frontImage;
    this.frontUpload = frontUpload;
    this.handImage = handImage;
    this.handUpload = handUpload;
    this.ivCard1 = ivCard1;
    this.ivCard2 = ivCard2;
    this.ivCard3 = ivCard3;
    this.layoutCard1 = layoutCard1;
    this.layoutCard2 = layoutCard2;
    this.layoutCard3 = layoutCard3;
    this.submitButton = submitButton;
  }

  @NonNull
  public static IdentityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: there is no parent and attachToRoot is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the indentity_auth_activity layout, which bind below must also name.
    return ViewDataBinding.<IdentityAuthBinding>inflateInternal(inflater, R.layout.indentity_auth_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static IdentityAuthBinding bind(@NonNull View view) {
    return (IdentityAuthBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.indentity_auth_activity);
  }
}
