/*
 * Wraps an inflated form layout as a binding that exposes 32 views as fields, plus one included
 * sub-layout, with no data variables. mapBindings fills a 34-slot array, placing views by the
 * slots 2 to 33 that sViewsWithIds assigns. The private constructor casts those slots into
 * FormBindingBase, wraps slot 1 with IncludeBinding and takes slot 0 as the root LinearLayout. A
 * dirty flag under the object's lock is set to 1 during construction and cleared by
 * executeBindings, which changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.ViewIds;

import com.qualedex.component.widget.ClearEditText;

public class FormBinding extends FormBindingBase {
    // Maps each view id to its slot in the array built by mapBindings
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root and slot 1 is not listed here. For example, ViewIds.formSubmitButton
        // sits in slot 6, which the constructor casts to Button and passes as submitButton.
        sViewsWithIds.put(ViewIds.formLayoutContainer, 2);
        sViewsWithIds.put(ViewIds.formAvatarImage, 3);
        sViewsWithIds.put(ViewIds.formNicknameLabel, 4);
        sViewsWithIds.put(ViewIds.formNicknameEdit, 5);
        sViewsWithIds.put(ViewIds.formSubmitButton, 6);
        sViewsWithIds.put(ViewIds.formAddressLabel, 7);
        sViewsWithIds.put(ViewIds.formAddressEdit, 8);
        sViewsWithIds.put(ViewIds.formCodeLabel, 9);
        sViewsWithIds.put(ViewIds.formCodeEdit, 10);
        sViewsWithIds.put(ViewIds.formCoverImage, 11);
        sViewsWithIds.put(ViewIds.formRemarkLabel, 12);
        sViewsWithIds.put(ViewIds.formRemarkInput, 13);
        sViewsWithIds.put(ViewIds.formRowFour, 14);
        sViewsWithIds.put(ViewIds.formRowFive, 15);
        sViewsWithIds.put(ViewIds.formRightLabel, 16);
        sViewsWithIds.put(ViewIds.formEmailEdit, 17);
        sViewsWithIds.put(ViewIds.formRowThree, 18);
        sViewsWithIds.put(ViewIds.formHintText, 19);
        sViewsWithIds.put(ViewIds.formPasswordEdit, 20);
        sViewsWithIds.put(ViewIds.formRowOne, 21);
        sViewsWithIds.put(ViewIds.formTitleText, 22);
        sViewsWithIds.put(ViewIds.formAccountEdit, 23);
        sViewsWithIds.put(ViewIds.formRowSeven, 24);
        sViewsWithIds.put(ViewIds.formLeftLabel, 25);
        sViewsWithIds.put(ViewIds.formPhoneEdit, 26);
        sViewsWithIds.put(ViewIds.formRowSix, 27);
        sViewsWithIds.put(ViewIds.formFooterLabel, 28);
        sViewsWithIds.put(ViewIds.formRemarkEdit, 29);
        sViewsWithIds.put(ViewIds.formRowTwo, 30);
        sViewsWithIds.put(ViewIds.formAgreeCheckBox, 31);
        sViewsWithIds.put(ViewIds.formSubtitleText, 32);
        sViewsWithIds.put(ViewIds.formCancelButton, 33);
    }

    /**
     * Binding for the included view from slot 1. It is null when that slot was empty.
     */
    private final IncludeBinding mBoundHelper;
    private final LinearLayout mRootLayout;
    /**
     * The -1 is replaced by 1 when the constructor calls invalidateAll. A value of 0 means no pass
     * is pending.
     */
    private long mDirtyFlags = -1;

    public FormBinding(DataBindingComponent component, View root) {
        // The size 34 must stay one above the largest slot in sViewsWithIds, which is 33.
        this(component, root, ViewDataBinding.mapBindings(component, root, 34, null, sViewsWithIds));
    }

    private FormBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Argument order must follow FormBindingBase's parameters. Slots 23, 20, 5, 26, 17, 8 and
        // 29 must hold ClearEditText, or the cast throws. Slots 10 and 13 only need an EditText.
        super(component, root, 0, (LinearLayout) bindings[2], (Button) bindings[6], (Button) bindings[33], (CheckBox) bindings[31],
                (ClearEditText) bindings[23], (ClearEditText) bindings[20], (EditText) bindings[10], (TextView) bindings[9],
                (ClearEditText) bindings[5], (TextView) bindings[4], (ClearEditText) bindings[26], (ClearEditText) bindings[17],
                (ClearEditText) bindings[8], (TextView) bindings[7], (ClearEditText) bindings[29], (EditText) bindings[13], (TextView) bindings[12],
                (ImageView) bindings[3], (ImageView) bindings[11], (RelativeLayout) bindings[21], (LinearLayout) bindings[30],
                (RelativeLayout) bindings[18], (LinearLayout) bindings[14], (RelativeLayout) bindings[15], (RelativeLayout) bindings[27],
                (RelativeLayout) bindings[24], (TextView) bindings[22], (TextView) bindings[32], (TextView) bindings[19], (TextView) bindings[25],
                (TextView) bindings[16], (TextView) bindings[28]);
        // Slot 1 is read after the superclass call, which Java requires to come first. When this
        // slot is null, no IncludeBinding is created.
        final Object toolbarView = bindings[1];
        mBoundHelper = toolbarView != null ? IncludeBinding.bind((View) toolbarView) : null;
        // Slot 0 must not be null, or setTag on the next line throws.
        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules the first binding pass.
        invalidateAll();
    }

    /**
     * Nothing is bound, so the pass only resets the flag to 0.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns true from construction until the first executeBindings. It then returns false until
     * invalidateAll is called again.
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
     * The flag is written under the lock, and requestRebind runs only after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Rejects every variable id and ignores the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are tracked, so this always returns false and never marks the binding
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
