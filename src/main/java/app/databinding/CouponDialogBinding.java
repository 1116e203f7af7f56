/*
 * Exposes six views of a coupon dialog as public final fields: a frame, a button row, an action
 * Button, an icon ImageView, a content ConstraintLayout and a message TextView.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CouponDialogBinding extends ViewDataBinding {

  public final FrameLayout frameContainer;
  public final LinearLayout buttonRow;
  public final Button actionButton;
  public final ImageView iconImage;
  public final ConstraintLayout contentLayout;
  public final TextView messageText;

  protected CouponDialogBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout frameContainer, LinearLayout buttonRow, Button actionButton,
      ImageView iconImage, ConstraintLayout contentLayout, TextView messageText) {
    // Runs first, as Java requires, so the fields are assigned only after ViewDataBinding has its
    // root and field count.
    super(bindingComponent, root, localFieldCount);
    this.frameContainer = frameContainer;
    this.buttonRow = buttonRow;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
  }
}
