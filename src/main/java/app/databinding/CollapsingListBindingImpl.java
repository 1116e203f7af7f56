/*
 * Builds a CollapsingListBinding for an inflated view tree that has no bound variables. The
 * constructor walks the tree once through mapBindings and uses the id-to-slot table to place each
 * view in a 14-entry array. It then casts each slot into the base constructor, clears the root's
 * tag and registers itself on the root. Binding state is a single dirty-flag word guarded by the
 * object's lock: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports
 * whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.config.ViewIds;

public class CollapsingListBindingImpl extends CollapsingListBinding  {

    /**
     * Maps a view id to its slot in the bindings array. Slot 0 is reserved for the root, so
     * entries start at 1.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ViewIds.appBar, 1);
        viewIds.put(ViewIds.collapsingToolbar, 2);
        viewIds.put(ViewIds.contentLayout, 3);
        viewIds.put(ViewIds.toolbar, 4);
        viewIds.put(ViewIds.toolbarTitle, 5);
        viewIds.put(ViewIds.bannerImage, 6);
        viewIds.put(ViewIds.searchButton, 7);
        viewIds.put(ViewIds.tabToolbar, 8);
        viewIds.put(ViewIds.filterToolbar, 9);
        viewIds.put(ViewIds.refreshLayout, 10);
        viewIds.put(ViewIds.listView, 11);
        viewIds.put(ViewIds.statusLayout, 12);
        viewIds.put(ViewIds.floatingImage, 13);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public CollapsingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 14 covers slots 0 through 13; adding an id with slot 14 or higher needs this
        // count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, viewIds));
    }
    private CollapsingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.qualedex.application.view.ProductListFilterToolbar) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[10]
            , (com.qualedex.component.widget.StatusLayout) bindings[12]
            , (com.qualedex.application.view.TabOptionToolbar) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 holds the root CoordinatorLayout; a layout with a different root class fails this
        // cast while the binding is built.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty right away so that the first rebind pass is queued. With no
        // variables, that pass only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since no variables or observable fields add bits of their
                // own.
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
        // Accepts any variable id and reports true without keeping the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; hasPendingBindings then returns false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
