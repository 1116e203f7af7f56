/*
 * Holds one TextView, tvContent, as a final public field that a subclass passes in once;
 * ViewDataBinding receives the root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBindingBase extends ViewDataBinding {

    public final TextView tvContent;

    protected SingleTextBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView tvContent
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tvContent = tvContent;
    }

}
