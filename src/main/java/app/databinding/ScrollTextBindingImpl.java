/*
 * Binds a layout made of a ScrollView root holding one TextView to the SingleTextBindingBase
 * field, with no variables. The constructor maps two slots through the id table, passes the text
 * view up, clears the root's tag and attaches the binding to the root. A single dirty-flag word,
 * guarded by the object's lock, is set by invalidateAll and reset by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.config.ViewIds;

public class ScrollTextBindingImpl extends SingleTextBindingBase  {

    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // contentText goes to slot 1; slot 0 is the ScrollView root.
        viewIds.put(ViewIds.contentText, 1);
    }
    // views
    private final android.widget.ScrollView rootLayout;

    public ScrollTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and the one mapped text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIds));
    }
    private ScrollTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first rebind, which only clears the flag.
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
