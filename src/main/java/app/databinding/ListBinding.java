/*
 * Wraps a LinearLayout-rooted view with a search bar, a filter toolbar, a refresh layout, a
 * recycler view, an image view and a status layout. mapBindings fills seven slots. The private
 * constructor hands slots 1 to 6 to ListBindingBase in its parameter order and keeps slot 0, the
 * root. A dirty flag is the only state: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.config.ViewIds;

public class ListBinding extends ListBindingBase {

    // Maps each view id to its index in the bindings array
    private static final SparseIntArray viewIdsByKey;
    static {
        viewIdsByKey = new SparseIntArray();
        // The six ids map to slots 1 to 6 and leave slot 0 for the root, which is why the
        // constructor asks mapBindings for 7 slots.
        viewIdsByKey.put(ViewIds.search_layout, 1);
        viewIdsByKey.put(ViewIds.toolbar_notice_iv, 2);
        viewIdsByKey.put(ViewIds.refresh_layout, 3);
        viewIdsByKey.put(ViewIds.recycler_view, 4);
        viewIdsByKey.put(ViewIds.image_view, 5);
        viewIdsByKey.put(ViewIds.status_layout, 6);
    }

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public ListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdsByKey));
    }

    private ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base's parameter order picks the fields, so slot 2 (toolbar_notice_iv) becomes
        // filterToolbar and slot 5 (image_view) becomes btnTop. A slot holding a view of another
        // type throws ClassCastException here.
        super(bindingComponent, root, 0
                , (ActionBarEditTextLayout) bindings[1]
                , (ImageView) bindings[5]
                , (MerchantListFilterToolbar) bindings[2]
                , (RecyclerView) bindings[4]
                , (SmartRefreshLayout) bindings[3]
                , (StatusLayout) bindings[6]
                );
       this.rootLayout = (LinearLayout) bindings[0];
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
