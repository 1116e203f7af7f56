/*
 * Binds an inflated card layout holding a TagCloudView, an icon and eleven labels, with no data
 * variables. mapBindings fills 13 slots, placing views by the slots that sViewsWithIds gives their
 * ids. The private constructor casts slots 1 to 12 into TagCloudBindingBase and keeps slot 0 as
 * the root LinearLayout. A dirty flag guarded by the object's lock is set during construction and
 * cleared by executeBindings, which changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.ViewIds;

import com.qualedex.application.view.TagCloudView;

public class TagCloudBinding extends TagCloudBindingBase {
    // Maps each view id to its slot in the array built by mapBindings
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Map order differs from argument order. For example, ViewIds.cardTagLabelThree takes slot
        // 2, and the constructor passes slot 2 as tagLabelThree. ViewIds.captionText takes slot
        // 11, which becomes subtitleLabel.
        sViewsWithIds.put(ViewIds.cardIconImage, 1);
        sViewsWithIds.put(ViewIds.cardTagLabelThree, 2);
        sViewsWithIds.put(ViewIds.tagCloud, 3);
        sViewsWithIds.put(ViewIds.cardTagLabelSix, 4);
        sViewsWithIds.put(ViewIds.cardTagLabelOne, 5);
        sViewsWithIds.put(ViewIds.cardTagLabelSeven, 6);
        sViewsWithIds.put(ViewIds.cardTagLabelFive, 7);
        sViewsWithIds.put(ViewIds.cardTagLabelTwo, 8);
        sViewsWithIds.put(ViewIds.cardTagLabelFour, 9);
        sViewsWithIds.put(ViewIds.cardTitleLabel, 10);
        sViewsWithIds.put(ViewIds.captionText, 11);
        sViewsWithIds.put(ViewIds.cardCountLabel, 12);
    }

    /**
     * Root from slot 0. It is used only to clear its tag during construction.
     */
    private final LinearLayout mRootView;
    private long mDirtyFlags = -1;

    public TagCloudBinding(DataBindingComponent component, View root) {
        // The size 13 must stay one above the largest slot, which is 12.
        this(component, root, ViewDataBinding.mapBindings(component, root, 13, null, sViewsWithIds));
    }

    private TagCloudBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Argument order must follow TagCloudBindingBase. Slot 3 must hold a TagCloudView and slot
        // 1 an ImageView, or the cast throws.
        super(component, root, 0, (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[12], (ImageView) bindings[1],
                (TagCloudView) bindings[3], (TextView) bindings[5], (TextView) bindings[8], (TextView) bindings[2], (TextView) bindings[9],
                (TextView) bindings[7], (TextView) bindings[4], (TextView) bindings[6]);
        mRootView = (LinearLayout) bindings[0];
        // Slot 0 must not be null, or this call throws.
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings, then false until
        // invalidateAll is called.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id and ignores the value.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always returns false.
        return false;
    }
}
