/*
 * Wraps a LinearLayout-rooted view that holds a check box, a title text, an action button and an
 * optional included view. The public constructor collects five view slots with mapBindings. The
 * private one sends slots 2 to 4 to ActionBindingBase and keeps slots 0 and 1 itself. The only
 * state is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.ViewIds;

public class ActionBinding extends ActionBindingBase {

    // Maps each view id to its index in the bindings array
    private static final SparseIntArray viewIdsByKey;
    static {
        viewIdsByKey = new SparseIntArray();
        viewIdsByKey.put(ViewIds.check_box, 2);
        viewIdsByKey.put(ViewIds.title_text, 3);
        viewIdsByKey.put(ViewIds.action_button, 4);
    }

    private final BindingHelper includedBinding;
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public ActionBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the slot count: slot 0 is the root, slot 1 the include, and slots 2 to 4 come
        // from viewIdsByKey.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdsByKey));
    }

    private ActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[ 3]
                , (Button) bindings[ 4]
                , (CheckBox) bindings[ 2]
                );
        Object includedView = bindings[1];
        // Slot 1 has no entry in viewIdsByKey and stays null when mapBindings finds nothing for
        // it, so bind is called only on a present view.
        this.includedBinding = includedView != null ? BindingHelper.bind((View) includedView) : null;
       this.rootLayout = (LinearLayout) bindings[0];
       this.rootLayout.setTag(null);
        setRootTag(root);

        // Runs last, once every field is set, because the rebind it requests leads to
        // executeBindings on this object.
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
