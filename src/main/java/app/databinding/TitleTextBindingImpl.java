/*
 * Builds a TitleTextBinding for a layout whose root is itself the TextView. With no id table,
 * mapBindings fills only slot 0, the root, which becomes messageText. Its tag is then cleared and
 * the binding attached to it, and the usual dirty flag is set, queued and cleared with nothing
 * else to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public class TitleTextBindingImpl extends TitleTextBinding  {

    private static final SparseIntArray viewIds;
    static {
        // A null table means no views are looked up by id, so only the root fills the single slot.
        viewIds = null;
    }

    public TitleTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, viewIds));
    }
    private TitleTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        // messageText is the root here, so clearing its tag stands in for the root-tag step the
        // other bindings perform on rootLayout.
        this.messageText.setTag(null);
        setRootTag(root);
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
