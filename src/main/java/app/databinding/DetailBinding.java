/*
 * Wraps an already inflated detail view tree as a binding object that exposes 68 views as fields
 * and has no data variables. The public constructor has ViewDataBinding.mapBindings walk the tree
 * and fill a 69-slot array, placing each view by the slot that sViewsWithIds gives its id. The
 * private constructor casts each slot to its widget type and passes them in a fixed order to
 * DetailBindingBase, keeping slot 0 as the root ConstraintLayout. The only state is a dirty flag
 * guarded by the object's lock: the constructor sets it through invalidateAll, and executeBindings
 * clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ViewIds;

import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.CircleImageView;

public class DetailBinding extends DetailBindingBase {
    // Maps each view id to its slot in the array built by mapBindings
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots here run from 1 to 68, each used once, and slot 0 is left for the root. For
        // example, ViewIds.avatar lands in slot 3, and the constructor casts slot 3 to
        // CircleImageView and passes it as ivHeadimg.
        sViewsWithIds.put(ViewIds.detailDividerView, 1);
        sViewsWithIds.put(ViewIds.order_center, 2);
        sViewsWithIds.put(ViewIds.avatar, 3);
        sViewsWithIds.put(ViewIds.detailLabelSeven, 4);
        sViewsWithIds.put(ViewIds.detailFavoriteImage, 5);
        // ViewIds.tagCloud, and ViewIds.captionText below, are also listed in TagCloudBinding's
        // map under other slots. Each class has its own static map, so the numbers never clash.
        sViewsWithIds.put(ViewIds.tagCloud, 6);
        sViewsWithIds.put(ViewIds.detailPriceText, 7);
        sViewsWithIds.put(ViewIds.detailToolbar, 8);
        sViewsWithIds.put(ViewIds.detailThumbImage, 9);
        sViewsWithIds.put(ViewIds.shop_decoration, 10);
        sViewsWithIds.put(ViewIds.finance, 11);
        sViewsWithIds.put(ViewIds.return_visit, 12);
        sViewsWithIds.put(ViewIds.detailLabelFifteen, 13);
        sViewsWithIds.put(ViewIds.detailViewCountText, 14);
        sViewsWithIds.put(ViewIds.detailLabelSix, 15);
        sViewsWithIds.put(ViewIds.detailLabelTwo, 16);
        sViewsWithIds.put(ViewIds.detailBadgeImage, 17);
        sViewsWithIds.put(ViewIds.detailHeaderPanel, 18);
        sViewsWithIds.put(ViewIds.relation_service, 19);
        sViewsWithIds.put(ViewIds.detailTagRowTwo, 20);
        sViewsWithIds.put(ViewIds.detailLabelThree, 21);
        sViewsWithIds.put(ViewIds.customer_service, 22);
        sViewsWithIds.put(ViewIds.detailLabelEight, 23);
        sViewsWithIds.put(ViewIds.detailInfoLabelFour, 24);
        sViewsWithIds.put(ViewIds.detailTagRowOne, 25);
        sViewsWithIds.put(ViewIds.detailLabelOne, 26);
        sViewsWithIds.put(ViewIds.detailTagRowThree, 27);
        sViewsWithIds.put(ViewIds.detailLabelFour, 28);
        sViewsWithIds.put(ViewIds.product_manage, 29);
        sViewsWithIds.put(ViewIds.merchant_home, 30);
        sViewsWithIds.put(ViewIds.detailSourceText, 31);
        sViewsWithIds.put(ViewIds.detailEmptyPanel, 32);
        sViewsWithIds.put(ViewIds.detailLabelTen, 33);
        sViewsWithIds.put(ViewIds.service_market, 34);
        sViewsWithIds.put(ViewIds.promotion, 35);
        sViewsWithIds.put(ViewIds.detailPanelFour, 36);
        sViewsWithIds.put(ViewIds.user_info_layout, 37);
        sViewsWithIds.put(ViewIds.detailShareIcon, 38);
        sViewsWithIds.put(ViewIds.store_profile, 39);
        sViewsWithIds.put(ViewIds.help_center, 40);
        sViewsWithIds.put(ViewIds.detailTimeText, 41);
        sViewsWithIds.put(ViewIds.captionText, 42);
        sViewsWithIds.put(ViewIds.detailDescriptionText, 43);
        sViewsWithIds.put(ViewIds.detailLikeText, 44);
        sViewsWithIds.put(ViewIds.detailTitleText, 45);
        sViewsWithIds.put(ViewIds.detailNameText, 46);
        sViewsWithIds.put(ViewIds.detailDateText, 47);
        sViewsWithIds.put(ViewIds.detailCountText, 48);
        sViewsWithIds.put(ViewIds.detailStatusText, 49);
        sViewsWithIds.put(ViewIds.data_center, 50);
        sViewsWithIds.put(ViewIds.detailCommentText, 51);
        sViewsWithIds.put(ViewIds.detailRatingText, 52);
        sViewsWithIds.put(ViewIds.follow, 53);
        sViewsWithIds.put(ViewIds.messages, 54);
        sViewsWithIds.put(ViewIds.detailLabelTwelve, 55);
        sViewsWithIds.put(ViewIds.detailPanelThree, 56);
        sViewsWithIds.put(ViewIds.detailLabelThirteen, 57);
        sViewsWithIds.put(ViewIds.detailLabelFourteen, 58);
        sViewsWithIds.put(ViewIds.detailInfoLabelThree, 59);
        sViewsWithIds.put(ViewIds.detailPanelTwo, 60);
        sViewsWithIds.put(ViewIds.user_profile, 61);
        sViewsWithIds.put(ViewIds.detailInfoLabelTwo, 62);
        sViewsWithIds.put(ViewIds.detailInfoLabelOne, 63);
        sViewsWithIds.put(ViewIds.detailLabelNine, 64);
        sViewsWithIds.put(ViewIds.vip_service, 65);
        sViewsWithIds.put(ViewIds.coupon, 66);
        sViewsWithIds.put(ViewIds.detailRecyclerList, 67);
        sViewsWithIds.put(ViewIds.detailContainerLayout, 68);
    }

    /**
     * Root of the tree, read from slot 0. This class uses it only to clear its tag during
     * construction.
     */
    private final ConstraintLayout mRootPanel;
    /**
     * The -1 is replaced by 1 when the constructor calls invalidateAll. A value of 0 means no
     * binding pass is pending.
     */
    private long mDirtyFlags = -1;

    public DetailBinding(DataBindingComponent component, View root) {
        // The size 69 must stay one above the largest slot in sViewsWithIds (68), or the array has
        // no room for that view. Passing null for the includes argument means no included layouts
        // are mapped.
        this(component, root, ViewDataBinding.mapBindings(component, root, 69, null, sViewsWithIds));
    }

    private DetailBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Argument order must match DetailBindingBase's parameter list exactly. A slot holding the
        // wrong widget class throws ClassCastException here. A slot left null, because its id is
        // absent from the layout, casts without error and leaves that field null. Examples: slot 8
        // (ViewIds.detailToolbar) becomes toolbar, and slot 67 (ViewIds.detailRecyclerList)
        // becomes rvOperatorManage.
        super(component, root, 0, (FrameLayout) bindings[68], (TextView) bindings[45], (ImageView) bindings[65], (ImageView) bindings[17],
                (ImageView) bindings[34], (TextView) bindings[46], (TextView) bindings[47], (TextView) bindings[41], (TextView) bindings[49],
                (TextView) bindings[48], (TextView) bindings[7], (TextView) bindings[43], (TextView) bindings[42], (TextView) bindings[52],
                (ImageView) bindings[9], (TextView) bindings[31], (ImageView) bindings[10], (TextView) bindings[44], (TextView) bindings[51],
                (TextView) bindings[14], (LinearLayout) bindings[18], (View) bindings[1], (CircleImageView) bindings[3], (ImageView) bindings[5],
                (ImageView) bindings[38], (ImageView) bindings[37], (LinearLayout) bindings[25], (LinearLayout) bindings[20],
                (LinearLayout) bindings[27], (LinearLayout) bindings[66], (ConstraintLayout) bindings[35], (LinearLayout) bindings[22],
                (ConstraintLayout) bindings[54], (ConstraintLayout) bindings[60], (ConstraintLayout) bindings[56],
                (ConstraintLayout) bindings[36], (ConstraintLayout) bindings[2], (LinearLayout) bindings[50], (LinearLayout) bindings[11],
                (RecyclerView) bindings[67], (ConstraintLayout) bindings[32], (LinearLayout) bindings[53], (ConstraintLayout) bindings[29],
                (LinearLayout) bindings[40], (LinearLayout) bindings[19], (TextView) bindings[63], (TextView) bindings[62], (TextView) bindings[59],
                (TextView) bindings[24], (TagCloudView) bindings[6], (Toolbar) bindings[8], (TextView) bindings[26], (TextView) bindings[16],
                (TextView) bindings[21], (TextView) bindings[28], (TextView) bindings[61], (TextView) bindings[15], (TextView) bindings[4],
                (TextView) bindings[23], (TextView) bindings[64], (TextView) bindings[33], (TextView) bindings[30], (TextView) bindings[55],
                (TextView) bindings[57], (TextView) bindings[58], (TextView) bindings[13], (TextView) bindings[39], (ConstraintLayout) bindings[12]);
        // Slot 0 must be filled, since a null root would throw at setTag on the next line.
        mRootPanel = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then stores this binding on the root view so it
        // can be recovered from that view.
        mRootPanel.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules the first pass. Until executeBindings runs,
        // hasPendingBindings reports true.
        invalidateAll();
    }

    /**
     * The scheduled pass has no variables or expressions to apply, so it only resets the flag to 0
     * and changes no view.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Reads the flag under the same lock its writers use. Trace: right after construction the flag
     * is 1, so this returns true; after executeBindings it is 0, so this returns false until
     * invalidateAll runs again.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is written under the lock, but requestRebind is called after the lock is released.
     * This way the lock is not held while ViewDataBinding schedules the pass that ends in
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns false for every variableId and ignores the value, so callers learn that no variable
     * is accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Always returns false. No observable fields are tracked, since 0 is passed to the base as the
     * third constructor argument, so no field change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
