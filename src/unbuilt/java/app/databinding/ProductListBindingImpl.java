package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.config.ViewIds;

/**
 * Binds the product list layout. It declares no variables, so its only work is resolving views
 * once and keeping a dirty flag.
 */
public class ProductListBindingImpl extends FilterListBindingBase  {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root layout, so the
     * mapped slots run from 1 to 18.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ViewIds.toolbar, 1);
        viewIds.put(ViewIds.searchEditText, 2);
        viewIds.put(ViewIds.searchButton, 3);
        viewIds.put(ViewIds.filterToolbar, 4);
        viewIds.put(ViewIds.refreshLayout, 5);
        viewIds.put(ViewIds.listView, 6);
        viewIds.put(ViewIds.noResultLayout, 7);
        viewIds.put(ViewIds.noResultText, 8);
        viewIds.put(ViewIds.suggestLayout, 9);
        viewIds.put(ViewIds.suggestListView, 10);
        viewIds.put(ViewIds.suggestTitleText, 11);
        viewIds.put(ViewIds.hotListView, 12);
        viewIds.put(ViewIds.tagLayout, 13);
        viewIds.put(ViewIds.tagCloudView, 14);
        viewIds.put(ViewIds.categoryLayout, 15);
        viewIds.put(ViewIds.categoryListView, 16);
        viewIds.put(ViewIds.floatingImage, 17);
        viewIds.put(ViewIds.statusLayout, 18);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public ProductListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 19 must be one more than the highest slot in viewIds (18). A smaller count leaves
        // the later views out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, viewIds));
    }
    private ProductListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: floatingImage
        // from slot 17 comes first. The 0 means no fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[17]
            , (android.widget.Button) bindings[3]
            , (com.qualedex.component.widget.ClearEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (com.qualedex.application.view.ProductListFilterToolbar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.qualedex.component.widget.StatusLayout) bindings[18]
            , (com.qualedex.application.view.TagCloudView) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting the flag to 1 keeps hasPendingBindings true until executeBindings clears it.
     */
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

    /**
     * Always false, because the 0 local field count passed to super means nothing is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no variables to apply, so clearing the flag is the whole bind.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
