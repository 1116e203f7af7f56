package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Two ImageView references, each assigned once in the constructor.
 */
public abstract class TwoImageBindingBase extends ViewDataBinding {

    public final ImageView firstImage;
    public final ImageView secondImage;

    /**
     * Both parameters are ImageView, so swapped arguments compile and silently swap the fields.
     */
    protected TwoImageBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView firstImage
        , ImageView secondImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

}
