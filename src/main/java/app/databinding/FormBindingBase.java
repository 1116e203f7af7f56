/*
 * Abstract ViewDataBinding holding 32 public final references to the form's views, each set once
 * from a constructor argument. FormBinding casts them out of its mapBindings array. Each field
 * gets the view whose id is "form" plus the field's own name: for example, accountEdit comes from
 * ViewIds.formAccountEdit via slot 23, and footerLabel comes from ViewIds.formFooterLabel via slot
 * 28. The root and the included view from slot 1 are not kept here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.ClearEditText;

public abstract class FormBindingBase extends ViewDataBinding {
    /**
     * Receives slot 2, the first slot FormBinding's map assigns.
     */
    public final LinearLayout layoutContainer;
    public final Button submitButton;
    public final Button cancelButton;
    public final CheckBox agreeCheckBox;
    /**
     * Seven fields use ClearEditText: accountEdit, passwordEdit, nicknameEdit, phoneEdit,
     * emailEdit, addressEdit and remarkEdit. If such a view in the layout changes class, this
     * field type and FormBinding's cast must change with it.
     */
    public final ClearEditText accountEdit;
    public final ClearEditText passwordEdit;
    /**
     * codeEdit and remarkInput are plain EditText, from slots 10 and 13.
     */
    public final EditText codeEdit;
    public final TextView codeLabel;
    public final ClearEditText nicknameEdit;
    public final TextView nicknameLabel;
    public final ClearEditText phoneEdit;
    public final ClearEditText emailEdit;
    public final ClearEditText addressEdit;
    public final TextView addressLabel;
    public final ClearEditText remarkEdit;
    public final EditText remarkInput;
    public final TextView remarkLabel;
    /**
     * avatarImage and coverImage come from slots 3 and 11.
     */
    public final ImageView avatarImage;
    public final ImageView coverImage;
    /**
     * Rows alternate between two classes: rowTwo and rowFour are LinearLayout, and the other five
     * are RelativeLayout. A row's field type must match the class used in the layout.
     */
    public final RelativeLayout rowOne;
    public final LinearLayout rowTwo;
    public final RelativeLayout rowThree;
    public final LinearLayout rowFour;
    public final RelativeLayout rowFive;
    public final RelativeLayout rowSix;
    public final RelativeLayout rowSeven;
    /**
     * The six trailing TextViews come from slots 22, 32, 19, 25, 16 and 28, in field order.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final TextView leftLabel;
    public final TextView rightLabel;
    public final TextView footerLabel;

    /**
     * Copies each argument into the field of the same name, with no null checks. The third
     * argument goes to ViewDataBinding's constructor as its count of observable fields, and
     * FormBinding passes 0. Neighbouring arguments often share a type, so their order must match
     * FormBinding's call exactly.
     */
    protected FormBindingBase(Object component, View root, int dirtyFlags, LinearLayout layoutContainer,
                              Button submitButton, Button cancelButton, CheckBox agreeCheckBox, ClearEditText accountEdit,
                              ClearEditText passwordEdit, EditText codeEdit, TextView codeLabel, ClearEditText nicknameEdit,
                              TextView nicknameLabel, ClearEditText phoneEdit, ClearEditText emailEdit, ClearEditText addressEdit,
                              TextView addressLabel, ClearEditText remarkEdit, EditText remarkInput, TextView remarkLabel,
                              ImageView avatarImage, ImageView coverImage, RelativeLayout rowOne,
                              LinearLayout rowTwo, RelativeLayout rowThree, LinearLayout rowFour, RelativeLayout rowFive,
                              RelativeLayout rowSix, RelativeLayout rowSeven, TextView titleText, TextView subtitleText, TextView hintText,
                              TextView leftLabel, TextView rightLabel, TextView footerLabel) {
        super(component, root, dirtyFlags);
        this.layoutContainer = layoutContainer;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.agreeCheckBox = agreeCheckBox;
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
        this.codeEdit = codeEdit;
        this.codeLabel = codeLabel;
        this.nicknameEdit = nicknameEdit;
        this.nicknameLabel = nicknameLabel;
        this.phoneEdit = phoneEdit;
        this.emailEdit = emailEdit;
        this.addressEdit = addressEdit;
        this.addressLabel = addressLabel;
        this.remarkEdit = remarkEdit;
        this.remarkInput = remarkInput;
        this.remarkLabel = remarkLabel;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.footerLabel = footerLabel;
    }
}
