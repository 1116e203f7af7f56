/*
 * Exposes typed references to the views of a detail screen, from a header and two panels down to a
 * switch row and a footer, so callers reach each view through a field instead of a lookup by id.
 * DetailPageBindingImpl resolves every view once from its id table and passes the results up
 * through the protected constructor. That constructor only copies each argument into its final
 * field. No variables or listeners live here; refreshing state is left to ViewDataBinding and the
 * subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Every field is final and set once in the constructor, so the same view objects are returned for
 * the life of the binding. A view missing from the layout leaves its field null.
 */
public abstract class DetailPageBinding extends ViewDataBinding {
    // views
    public final android.widget.LinearLayout headerLayout;
    /**
     * Filled from the view with id detailTitleText.
     */
    public final android.widget.TextView titleText;
    /**
     * Filled from the view with id detailSubtitleText.
     */
    public final android.widget.TextView subtitleText;
    public final androidx.constraintlayout.widget.ConstraintLayout leftPanel;
    public final androidx.constraintlayout.widget.ConstraintLayout rightPanel;
    public final android.widget.ImageView iconView;
    /**
     * Filled from the view with id detailActionButton.
     */
    public final android.widget.Button actionButton;
    public final android.widget.TextView nameText;
    public final android.widget.TextView priceText;
    public final android.widget.TextView stockText;
    public final android.widget.TextView dateText;
    public final android.widget.RelativeLayout extraLayout;
    public final android.widget.TextView noteText;
    public final android.widget.TextView valueText;
    public final android.widget.TextView unitText;
    public final android.widget.TextView totalText;
    public final android.widget.TextView discountText;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLeftLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomRightLayout;
    public final android.widget.LinearLayout switchRow;
    /**
     * Filled from the view with id switchCompat.
     */
    public final androidx.appcompat.widget.SwitchCompat noticeSwitch;
    public final android.widget.TextView statusText;
    public final android.widget.TextView timeText;
    public final android.widget.TextView addressText;
    public final android.widget.TextView phoneText;
    public final android.widget.TextView emailText;
    public final android.widget.TextView remarkText;
    public final android.widget.TextView tagText;
    public final android.widget.TextView footerText;

    protected DetailPageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout headerLayout,
        android.widget.TextView titleText, android.widget.TextView subtitleText, androidx.constraintlayout.widget.ConstraintLayout leftPanel,
        androidx.constraintlayout.widget.ConstraintLayout rightPanel, android.widget.ImageView iconView, android.widget.Button actionButton,
        android.widget.TextView nameText, android.widget.TextView priceText, android.widget.TextView stockText,
        android.widget.TextView dateText, android.widget.RelativeLayout extraLayout, android.widget.TextView noteText,
        android.widget.TextView valueText, android.widget.TextView unitText, android.widget.TextView totalText,
        android.widget.TextView discountText, androidx.constraintlayout.widget.ConstraintLayout bottomLeftLayout,
        androidx.constraintlayout.widget.ConstraintLayout bottomRightLayout, android.widget.LinearLayout switchRow,
        androidx.appcompat.widget.SwitchCompat noticeSwitch, android.widget.TextView statusText, android.widget.TextView timeText,
        android.widget.TextView addressText, android.widget.TextView phoneText, android.widget.TextView emailText,
        android.widget.TextView remarkText, android.widget.TextView tagText, android.widget.TextView footerText) {
        // Twenty-nine views follow the three base arguments, and many of them share the TextView
        // type. The subclass must therefore pass them in exactly this order, because a swap
        // compiles yet binds a field to the wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.iconView = iconView;
        this.actionButton = actionButton;
        this.nameText = nameText;
        this.priceText = priceText;
        this.stockText = stockText;
        this.dateText = dateText;
        this.extraLayout = extraLayout;
        this.noteText = noteText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.totalText = totalText;
        this.discountText = discountText;
        this.bottomLeftLayout = bottomLeftLayout;
        this.bottomRightLayout = bottomRightLayout;
        this.switchRow = switchRow;
        this.noticeSwitch = noticeSwitch;
        this.statusText = statusText;
        this.timeText = timeText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.remarkText = remarkText;
        this.tagText = tagText;
        this.footerText = footerText;
    }

}
