/*
 * Fills an EditFormBinding from a search form layout and keeps a nested IncludeBinding for the
 * view in slot 1. The constructor maps five slots through the id table and passes the button and
 * the two inputs to the base. It wraps slot 1 only if a view was found there, then clears the root
 * LinearLayout's tag and attaches the binding. Dirty tracking is one flag word under the object's
 * lock, set by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.config.ViewIds;

public class SearchFormBindingImpl extends EditFormBinding  {

    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // Slots 2 to 4 are keyed by id; slot 0 is the root and slot 1 is not in the table.
        viewIds.put(ViewIds.codeInput, 2);
        viewIds.put(ViewIds.nameInput, 3);
        viewIds.put(ViewIds.actionButton, 4);
    }
    // views
    private final IncludeBinding includedBar;
    private final android.widget.LinearLayout rootLayout;

    public SearchFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }
    private SearchFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base constructor: actionButton from slot 4, nameInput from slot 3,
        // codeInput from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            );
        // A null slot 1 leaves includedBar null instead of binding a missing view.
        this.includedBar = bindings[1] != null ? IncludeBinding.bind((android.view.View) bindings[1]) : null;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
