/*
 * Exposes an overlay FrameLayout and two divider views as public final fields. The dividers are
 * typed as plain View, so callers get only View methods unless they cast.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class OverlayBinding extends ViewDataBinding {

  public final FrameLayout frameLayout;
  public final View topDivider;
  public final View bottomDivider;

  protected OverlayBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout frameLayout, View topDivider, View bottomDivider) {
    super(bindingComponent, root, localFieldCount);
    this.frameLayout = frameLayout;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }
}
