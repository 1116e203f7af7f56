/*
 * Binds a layout of two images inside a RelativeLayout root to the TwoImageBindingBase fields,
 * with no variables to bind. The constructor maps the tree into three slots using the id table,
 * hands both images to the base, clears the root's tag and registers the binding on the root.
 * invalidateAll, hasPendingBindings and executeBindings share one dirty-flag word, which is set to
 * 1, tested for nonzero and reset to 0 under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.config.ViewIds;

public class ImagePairBindingImpl extends TwoImageBindingBase  {

    /**
     * ivCheck takes slot 1 and menuImageView takes slot 2; slot 0 is the root.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ViewIds.ivCheck, 1);
        viewIds.put(ViewIds.menuImageView, 2);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public ImagePairBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two mapped images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }
    private ImagePairBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // menuImageView (slot 2) is passed before ivCheck (slot 1) to follow the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first rebind, which only clears the flag because nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
