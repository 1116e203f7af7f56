/*
 * Maps a ConstraintLayout-rooted layout with an app bar, a collapsing toolbar, recycler views, and
 * image and text buttons onto the 28 public fields of ToolbarBindingBase. mapBindings fills 29
 * slots: slot 0 is the root, kept here, and slots 1 to 28 each come from one id. A dirty flag is
 * the only other state; invalidateAll sets it and executeBindings clears it without touching any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.component.widget.CircleImageView;

import app.config.ViewIds;

public class ProfileBinding extends ToolbarBindingBase {

    // Maps each view id to its index in the bindings array
    private static final SparseIntArray viewIdsByKey;
    static {
        // The 28 ids cover slots 1 to 28 with no gaps. A new id would need slot 29, a count of 30
        // in the constructor and a matching parameter in ToolbarBindingBase.
        viewIdsByKey = new SparseIntArray();
        viewIdsByKey.put(ViewIds.container, 1);
        viewIdsByKey.put(ViewIds.collapsing_toolbar, 2);
        viewIdsByKey.put(ViewIds.header_layout, 3);
        viewIdsByKey.put(ViewIds.iv_headimg, 4);
        viewIdsByKey.put(ViewIds.header_title_text, 5);
        viewIdsByKey.put(ViewIds.subtitle_text, 6);
        viewIdsByKey.put(ViewIds.btn_follow_product, 7);
        viewIdsByKey.put(ViewIds.btn_setting, 8);
        viewIdsByKey.put(ViewIds.list_layout, 9);
        viewIdsByKey.put(ViewIds.btn_browse_history, 10);
        viewIdsByKey.put(ViewIds.tag_layout, 11);
        viewIdsByKey.put(ViewIds.location_layout, 12);
        viewIdsByKey.put(ViewIds.tag_recycler_view, 13);
        viewIdsByKey.put(ViewIds.btn_publish_more, 14);
        viewIdsByKey.put(ViewIds.horizontal_recycler_view, 15);
        viewIdsByKey.put(ViewIds.toolbar, 16);
        viewIdsByKey.put(ViewIds.item_recycler_view, 17);
        viewIdsByKey.put(ViewIds.btn_web_entry, 18);
        viewIdsByKey.put(ViewIds.list_text, 19);
        viewIdsByKey.put(ViewIds.btn_web_link, 20);
        viewIdsByKey.put(ViewIds.btn_profile, 21);
        viewIdsByKey.put(ViewIds.photo_text, 22);
        viewIdsByKey.put(ViewIds.btn_follow_merchant, 23);
        viewIdsByKey.put(ViewIds.discount_text, 24);
        viewIdsByKey.put(ViewIds.btn_message, 25);
        viewIdsByKey.put(ViewIds.summary_layout, 26);
        viewIdsByKey.put(ViewIds.detail_recycler_view, 27);
        viewIdsByKey.put(ViewIds.frame_container, 28);
    }

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 29, null, viewIdsByKey));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument position follows ToolbarBindingBase, not slot order. The first argument is slot
        // 28, frame_container, which becomes adContainer; the twenty-second is slot 2,
        // collapsing_toolbar. Slot 3, header_layout, is cast only to View, so it fills
        // statusBarSpace whatever its widget type. A cast of null succeeds, so an id missing from
        // the inflated layout leaves its field null instead of failing.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[ 28]
                , (AppBarLayout) bindings[ 1]
                , (TextView) bindings[ 21]
                , (TextView) bindings[ 7]
                , (TextView) bindings[ 23]
                , (ImageView) bindings[ 17]
                , (ImageView) bindings[ 18]
                , (ImageView) bindings[ 20]
                , (View) bindings[ 3]
                , (CircleImageView) bindings[ 4]
                , (LinearLayout) bindings[26]
                , (ConstraintLayout) bindings[ 19]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[8]
                , (ProgressBar) bindings[25]
                , (RecyclerView) bindings[22]
                , (RecyclerView) bindings[27]
                , (RecyclerView) bindings[24]
                , (Toolbar) bindings[16]
                , (CollapsingToolbarLayout) bindings[ 2]
                , (TextView) bindings[ 13]
                , (TextView) bindings[15]
                , (TextView) bindings[ 11]
                , (TextView) bindings[ 9]
                , (TextView) bindings[ 5]
                , (TextView) bindings[ 6]
                );
       // Slot 0 is the root view itself. It is kept privately because no base field holds it, and
       // its plain tag is cleared once mapping is done.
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

    /**
     * Returns true while the flag is nonzero, which includes the initial -1L, although the
     * constructor's invalidateAll replaces that value with 1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is set under the lock before the rebind is requested, so a pass scheduled by
     * requestRebind finds it already set.
     */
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
