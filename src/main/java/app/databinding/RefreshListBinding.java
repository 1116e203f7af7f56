/*
 * Wraps a LinearLayout-rooted view with a refresh layout, a recycler view, an image view, a status
 * layout and an optional included view. mapBindings fills six slots. Slots 2 to 5 go to
 * RefreshListBindingBase, slot 1 is wrapped through BindingHelper, and slot 0, the root, stays
 * here. A dirty flag set by invalidateAll and cleared by executeBindings is the only state that
 * changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.config.ViewIds;

public class RefreshListBinding extends RefreshListBindingBase {

    // Maps each view id to its index in the bindings array
    private static final SparseIntArray viewIdsByKey;
    static {
        viewIdsByKey = new SparseIntArray();
        viewIdsByKey.put(ViewIds.refresh_layout, 2);
        viewIdsByKey.put(ViewIds.recycler_view, 3);
        viewIdsByKey.put(ViewIds.image_view, 4);
        viewIdsByKey.put(ViewIds.status_layout, 5);
    }

    private final BindingHelper includedBinding;
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public RefreshListBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root, the include in slot 1 and the four ids mapped above.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdsByKey));
    }

    private RefreshListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four views go in the base's parameter order, slots 4, 3, 2 and 5. So slot 4,
        // image_view, becomes imageView, and slot 2, refresh_layout, becomes refreshLayout.
        super(bindingComponent, root, 0
                , (ImageView) bindings[ 4]
                , (RecyclerView) bindings[ 3]
                , (SmartRefreshLayout) bindings[ 2]
                , (StatusLayout) bindings[ 5]
                );
        Object includedView = bindings[1];
        // An empty slot 1 leaves includedBinding null instead of calling bind.
        this.includedBinding = includedView != null ? BindingHelper.bind((View) includedView) : null;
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
