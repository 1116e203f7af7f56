/*
 * Exposes the title text, action button and check box that a subclass casts out of its binding
 * slots; argument position, not slot number, decides which field receives each view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionBindingBase extends ViewDataBinding {

    public final TextView titleText;
    public final Button actionButton;
    public final CheckBox checkBox;

    protected ActionBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , Button actionButton
        , CheckBox checkBox
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.checkBox = checkBox;
    }

}
