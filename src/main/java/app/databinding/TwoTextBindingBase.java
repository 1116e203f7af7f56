/*
 * Holds two TextViews, tvLabel and tvValue, as final public fields assigned once from a subclass's
 * constructor arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBindingBase extends ViewDataBinding {

    public final TextView tvLabel;
    public final TextView tvValue;

    /**
     * Both parameters are TextView, so a swapped call compiles and swaps the fields.
     */
    protected TwoTextBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView tvLabel
        , TextView tvValue
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tvLabel = tvLabel;
        this.tvValue = tvValue;
    }

}
