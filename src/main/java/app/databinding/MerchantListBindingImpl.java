/*
 * Builds a MerchantListBinding for an inflated merchant list layout that declares no variables.
 * The constructor maps the view tree into a 16-slot array with the id table and casts fifteen
 * slots into the base constructor. It keeps slot 0 as the root LinearLayout and attaches the
 * binding to that root. After that the class only tracks one dirty-flag word: invalidateAll sets
 * it and queues a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.config.ViewIds;

public class MerchantListBindingImpl extends MerchantListBinding  {

    /**
     * Slots 1 to 15 are keyed by view id, and slot 0 is the root. Because lookup is by id, a view
     * missing from the layout leaves its slot null and the matching field null.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ViewIds.divider, 1);
        viewIds.put(ViewIds.toolbar, 2);
        viewIds.put(ViewIds.toolbarTitle, 3);
        viewIds.put(ViewIds.editButton, 4);
        viewIds.put(ViewIds.merchantFilterToolbar, 5);
        viewIds.put(ViewIds.emptyLayout, 6);
        viewIds.put(ViewIds.searchInput, 7);
        viewIds.put(ViewIds.searchButton, 8);
        viewIds.put(ViewIds.refreshLayout, 9);
        viewIds.put(ViewIds.listView, 10);
        viewIds.put(ViewIds.statusLayout, 11);
        viewIds.put(ViewIds.backToTopButton, 12);
        viewIds.put(ViewIds.filterLayout, 13);
        viewIds.put(ViewIds.checkBox, 14);
        viewIds.put(ViewIds.followBatchButton, 15);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public MerchantListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 is one more than the highest slot, 15; it must grow if the table gains a higher slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, viewIds));
    }
    /**
     * Casts follow the declared field types. So followBatchButton (slot 15) must be a TextView or
     * a subclass of it to fill titleText, and searchButton (slot 8) must be an ImageButton to fill
     * clearButton.
     */
    private MerchantListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow MerchantListBinding's parameter order. Some fields take a view whose id
        // differs from the field name: imageView gets backToTopButton (slot 12) and countText gets
        // toolbarTitle (slot 3). divider is cast only to View, so any view type fits there.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.qualedex.application.view.MerchantListFilterToolbar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[1]
            , (com.qualedex.component.widget.StatusLayout) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // A cast failure here means the root of the inflated layout is not a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after all fields are assigned, so the queued rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set, marking the binding as a whole dirty.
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
        // Returns true for any variable id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flag completes the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
