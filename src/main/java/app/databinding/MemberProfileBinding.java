/*
 * Wraps a LinearLayout-rooted layout of icons, an avatar, text views and nested layouts, plus two
 * included layouts. mapBindings fills 25 slots. The private constructor casts 22 of them into
 * ProfileBindingBase, keeps slot 0 as the root, and wraps slot 2 with BindingHelper and slot 3
 * with IncludeTitleBinding. After that only the dirty flag changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.ViewIds;

import com.qualedex.component.widget.CircleImageView;

public class MemberProfileBinding extends ProfileBindingBase {

    // Maps each view id to its index in the bindings array
    private static final SparseIntArray viewIdsByKey;
    static {
        viewIdsByKey = new SparseIntArray();
        // The 21 ids fill slots 4 to 24. Slot 0 is the root and slots 1 to 3 are located without
        // an id, so the count passed to mapBindings is 25.
        viewIdsByKey.put(ViewIds.slogan_text_view, 4);
        viewIdsByKey.put(ViewIds.avatar_view, 5);
        viewIdsByKey.put(ViewIds.toolbar_right_fl, 6);
        viewIdsByKey.put(ViewIds.toolbar_share_iv, 7);
        viewIdsByKey.put(ViewIds.toolbar_qq_iv, 8);
        viewIdsByKey.put(ViewIds.toolbar_wechat_iv, 9);
        viewIdsByKey.put(ViewIds.toolbar_more_iv, 10);
        viewIdsByKey.put(ViewIds.toolbar_menu_view, 11);
        viewIdsByKey.put(ViewIds.songs_text_view, 12);
        viewIdsByKey.put(ViewIds.following_text_view, 13);
        viewIdsByKey.put(ViewIds.follower_text_view, 14);
        viewIdsByKey.put(ViewIds.favorites_text_view, 15);
        viewIdsByKey.put(ViewIds.nav_phone_iv, 16);
        viewIdsByKey.put(ViewIds.more_info_layout, 17);
        viewIdsByKey.put(ViewIds.nav_check_iv, 18);
        viewIdsByKey.put(ViewIds.user_info_layout, 19);
        viewIdsByKey.put(ViewIds.nav_edit_layout, 20);
        viewIdsByKey.put(ViewIds.phone_text_view, 21);
        viewIdsByKey.put(ViewIds.edit_text_view, 22);
        viewIdsByKey.put(ViewIds.action_bar_layout, 23);
        viewIdsByKey.put(ViewIds.info_bar_layout, 24);
    }

    private final BindingHelper includedBinding;
    private final IncludeTitleBinding includedHeaderBinding;
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public MemberProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 25, null, viewIdsByKey));
    }

    private MemberProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parameter order of ProfileBindingBase, not slot order, chooses each field. For
        // example, the third argument is slot 5, avatar_view, cast to CircleImageView, and the
        // last is slot 12, songs_text_view. Slot 1 has no id entry but is passed as a
        // LinearLayout; a cast of null succeeds, so if mapBindings left that slot empty the base
        // receives null.
        super(bindingComponent, root, 0
                , (ImageView) bindings[ 19]
                , (ImageView) bindings[ 17]
                , (CircleImageView) bindings[ 5]
                , (ImageView) bindings[ 8]
                , (ImageView) bindings[ 9]
                , (ImageView) bindings[ 10]
                , (ImageView) bindings[ 11]
                , (ConstraintLayout) bindings[ 18]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[1]
                , (ConstraintLayout) bindings[ 21]
                , (ConstraintLayout) bindings[ 14]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[ 6]
                , (TextView) bindings[ 16]
                , (TextView) bindings[ 22]
                , (TextView) bindings[ 15]
                , (TextView) bindings[ 13]
                , (TextView) bindings[ 20]
                , (TextView) bindings[12]
                );
       this.rowThree.setTag(null);
        // Slots 2 and 3 hold the roots of included layouts. Each wrapper is created only when its
        // slot is filled, so either field can be null.
        Object includedView = bindings[2];
        this.includedBinding = includedView != null ? BindingHelper.bind((View) includedView) : null;
       this.rootLayout = (LinearLayout) bindings[0];
       this.rootLayout.setTag(null);
        Object includedHeaderView = bindings[3];
        this.includedHeaderBinding = includedHeaderView != null ? IncludeTitleBinding.bind((View) includedHeaderView) : null;
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No data is bound here; clearing the flag under the lock is the whole pass. After it,
        // hasPendingBindings reports false until the next invalidateAll.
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

    /**
     * With localFieldCount 0 nothing is observed, so no field change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
