/*
 * Wraps a LinearLayout-rooted layout with a toolbar, a search field and button, several panels,
 * two recycler views, a tag cloud and a keyword grid. mapBindings fills 14 slots: slot 0 is the
 * root, kept here, and slots 1 to 13 come from viewIdsByKey. The private constructor casts those
 * 13 slots into SearchBindingBase. A dirty flag set by invalidateAll and cleared by
 * executeBindings is the only state that changes afterwards.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.TagGridKeywordView;
import com.qualedex.application.view.TagCloudFullView;
import com.qualedex.component.widget.ClearEditText;

import app.config.ViewIds;

public class SearchBinding extends SearchBindingBase {

    // Maps each view id to its index in the bindings array
    private static final SparseIntArray viewIdsByKey;
    static {
        viewIdsByKey = new SparseIntArray();
        // Thirteen ids fill slots 1 to 13 in order and leave slot 0 for the root, which gives the
        // 14 passed to mapBindings.
        viewIdsByKey.put(ViewIds.toolbar, 1);
        viewIdsByKey.put(ViewIds.search_edit_text, 2);
        viewIdsByKey.put(ViewIds.search_button, 3);
        viewIdsByKey.put(ViewIds.content_layout, 4);
        viewIdsByKey.put(ViewIds.history_layout, 5);
        viewIdsByKey.put(ViewIds.result_layout, 6);
        viewIdsByKey.put(ViewIds.search_image_view, 7);
        viewIdsByKey.put(ViewIds.tag_cloud_view, 8);
        viewIdsByKey.put(ViewIds.hot_layout, 9);
        viewIdsByKey.put(ViewIds.history_recycler_view, 10);
        viewIdsByKey.put(ViewIds.hot_recycler_view, 11);
        viewIdsByKey.put(ViewIds.keyword_tag_grid_view, 12);
        viewIdsByKey.put(ViewIds.cancel_text, 13);
    }

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public SearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIdsByKey));
    }

    /**
     * Slot 13, cancel_text, ends up as cancelText, and slot 1, toolbar, as toolbar. The two
     * RecyclerView casts, slots 10 and 11, can be swapped without a compile error.
     */
    private SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument position follows SearchBindingBase's parameter order, not slot order. For
        // example, the first argument takes slot 7 and becomes clearHistoryButton. Each cast must match the
        // view in that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (ImageView) bindings[ 7]
                , (Button) bindings[ 3]
                , (ClearEditText) bindings[ 2]
                , (ConstraintLayout) bindings[ 5]
                , (LinearLayout) bindings[ 9]
                , (LinearLayout) bindings[ 6]
                , (LinearLayout) bindings[ 4]
                , (TagCloudFullView) bindings[ 8]
                , (RecyclerView) bindings[10]
                , (RecyclerView) bindings[ 11]
                , (TagGridKeywordView) bindings[ 12]
                , (Toolbar) bindings[ 1]
                , (TextView) bindings[ 13]
                );
       // Slot 0 is the root view itself. It is held privately because no base field takes it, and
       // its plain tag is cleared after mapping.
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
        // dirtyFlags is a long, and Java does not guarantee atomic long reads and writes without a
        // lock. It is therefore read under the same lock that invalidateAll and executeBindings
        // use.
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
