/*
 * Declares the caption TextView as a public final field, set once by the constructor after
 * ViewDataBinding has taken the root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CaptionBinding extends ViewDataBinding {

  public final TextView captionText;

  protected CaptionBinding(Object bindingComponent, View root, int localFieldCount,
      TextView captionText) {
    super(bindingComponent, root, localFieldCount);
    this.captionText = captionText;
  }
}
