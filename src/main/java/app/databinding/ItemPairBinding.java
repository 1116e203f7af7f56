/*
 * Holds two TextViews of a list item as public final fields; the subclass's casts decide which
 * views land in firstText and secondText.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemPairBinding extends ViewDataBinding {

  public final TextView firstText;
  public final TextView secondText;

  protected ItemPairBinding(Object bindingComponent, View root, int localFieldCount,
      TextView firstText, TextView secondText) {
    super(bindingComponent, root, localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
