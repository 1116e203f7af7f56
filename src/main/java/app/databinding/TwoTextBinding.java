/*
 * Wraps a ConstraintLayout-rooted view with two text views. mapBindings fills three slots; slots 1
 * and 2 go to TwoTextBindingBase and slot 0, the root, stays here. A dirty flag set by
 * invalidateAll and cleared by executeBindings is the only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.ViewIds;

public class TwoTextBinding extends TwoTextBindingBase {

    // Maps each view id to its index in the bindings array
    private static final SparseIntArray viewIdsByKey;
    static {
        viewIdsByKey = new SparseIntArray();
        // Slot 1 holds first_text and slot 2 holds second_text, so the constructor below gives
        // tvValue the first_text view and tvLabel the second_text view.
        viewIdsByKey.put(ViewIds.first_text, 1);
        viewIdsByKey.put(ViewIds.second_text, 2);
    }

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public TwoTextBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two mapped ids.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdsByKey));
    }

    private TwoTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument position, not slot number, picks the field. The first argument becomes
        // tvLabel, so swapping these two lines swaps the fields.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                );
       this.rootLayout = (ConstraintLayout) bindings[0];
       this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // requestRebind comes after the flag change and outside the lock, so the scheduled pass
        // finds the flag already set.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
