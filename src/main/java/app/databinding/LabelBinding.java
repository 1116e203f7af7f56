/*
 * Keeps the layout's only label TextView as a public final field, assigned after ViewDataBinding
 * setup.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {

  public final TextView labelText;

  protected LabelBinding(Object bindingComponent, View root, int localFieldCount,
      TextView labelText) {
    super(bindingComponent, root, localFieldCount);
    this.labelText = labelText;
  }
}
