/*
 * Creates a DetailPageBinding for an inflated detail layout that has no bound variables.
 * Construction maps the view tree into a 31-slot array through the id table and casts slots 2 to
 * 30 into the base constructor. It wraps slot 1 in an IncludeBinding when that slot holds a view,
 * and it takes slot 0 as the root LinearLayout. After tagging the root with this binding it calls
 * invalidateAll, which queues a rebind; executeBindings then only clears the dirty word, since
 * nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.config.ViewIds;

public class DetailPageBindingImpl extends DetailPageBinding  {

    /**
     * Keys are view ids and values are array slots. Slot 0 is the root and slot 1 is left out of
     * the table, so entries run from 2 to 30. The entries are not in slot order, which has no
     * effect because lookup is by id.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ViewIds.switchRow, 2);
        viewIds.put(ViewIds.tagText, 3);
        viewIds.put(ViewIds.dateText, 4);
        viewIds.put(ViewIds.leftPanel, 5);
        viewIds.put(ViewIds.timeText, 6);
        viewIds.put(ViewIds.statusText, 7);
        viewIds.put(ViewIds.stockText, 8);
        viewIds.put(ViewIds.nameText, 9);
        viewIds.put(ViewIds.detailSubtitleText, 10);
        viewIds.put(ViewIds.extraLayout, 11);
        viewIds.put(ViewIds.switchCompat, 12);
        viewIds.put(ViewIds.rightPanel, 13);
        viewIds.put(ViewIds.addressText, 14);
        viewIds.put(ViewIds.detailTitleText, 15);
        viewIds.put(ViewIds.priceText, 16);
        viewIds.put(ViewIds.unitText, 17);
        viewIds.put(ViewIds.bottomLeftLayout, 18);
        viewIds.put(ViewIds.footerText, 19);
        viewIds.put(ViewIds.totalText, 20);
        viewIds.put(ViewIds.discountText, 21);
        viewIds.put(ViewIds.valueText, 22);
        viewIds.put(ViewIds.noteText, 23);
        viewIds.put(ViewIds.bottomRightLayout, 24);
        viewIds.put(ViewIds.emailText, 25);
        viewIds.put(ViewIds.phoneText, 26);
        viewIds.put(ViewIds.iconView, 27);
        viewIds.put(ViewIds.detailActionButton, 28);
        viewIds.put(ViewIds.headerLayout, 29);
        viewIds.put(ViewIds.remarkText, 30);
    }
    // views
    private final IncludeBinding includedBar;
    /**
     * Kept only so that its tag can be cleared during construction; nothing else in the class
     * reads it.
     */
    private final android.widget.LinearLayout rootLayout;

    public DetailPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 31 slots cover indices 0 to 30: one per mapped view, plus the root and slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, null, viewIds));
    }
    private DetailPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the real view type in the layout, or a ClassCastException is thrown
        // while the binding is built. For example, slot 15 (detailTitleText) becomes titleText and
        // slot 12 (switchCompat) becomes noticeSwitch.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.Button) bindings[28]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            );
        // Slot 1 has no entry in the id table. When mapBindings leaves it null, includedBar stays
        // null instead of binding a missing view.
        this.includedBar = bindings[1] != null ? IncludeBinding.bind((android.view.View) bindings[1]) : null;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so that every field is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks the whole binding dirty; there are no per-variable bits.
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
        // Every variable id is reported as set, even though nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Taken under the same lock as invalidateAll and hasPendingBindings, so all three read
            // and write one consistent flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
