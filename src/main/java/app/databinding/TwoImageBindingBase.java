/*
 * Holds two ImageViews, ivImg and ivCheck, as final public fields assigned once from a subclass's
 * constructor arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoImageBindingBase extends ViewDataBinding {

    public final ImageView ivImg;
    public final ImageView ivCheck;

    /**
     * Both parameters are ImageView, so swapped arguments compile and only swap the fields.
     */
    protected TwoImageBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView ivImg
        , ImageView ivCheck
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivImg = ivImg;
        this.ivCheck = ivCheck;
    }

}
