/*
 * Binds the profile editing layout, rooted in a ScrollView, with no variables. VIEW_IDS assigns
 * twenty-five ids to slots 1 through 25, and mapBindings fills a twenty-six-slot array. The
 * private constructor casts each slot to the type of the matching parent parameter. It then keeps
 * the root in rootScroll, clears its plain tag, records this binding on it and calls invalidateAll
 * to mark a rebind pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.CircleImageView;

public class ProfileEditBindingImpl extends ProfileEditBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(app.config.ViewIds.genderLayout, 1);
    // The avatarImage view in slot 2 is cast to CircleImageView and becomes ivHeadimg.
    VIEW_IDS.put(app.config.ViewIds.avatarImage, 2);
    // Slot 3, the profileHint view, becomes hintText, and slot 6, the profileTitle view, becomes
    // titleText.
    VIEW_IDS.put(app.config.ViewIds.profileHint, 3);
    VIEW_IDS.put(app.config.ViewIds.endGuide, 4);
    VIEW_IDS.put(app.config.ViewIds.formLayout, 5);
    VIEW_IDS.put(app.config.ViewIds.profileTitle, 6);
    VIEW_IDS.put(app.config.ViewIds.startGuide, 7);
    VIEW_IDS.put(app.config.ViewIds.birthdayLayout, 8);
    VIEW_IDS.put(app.config.ViewIds.phoneInput, 9);
    VIEW_IDS.put(app.config.ViewIds.editEmailIcon, 10);
    VIEW_IDS.put(app.config.ViewIds.rightGuide, 11);
    VIEW_IDS.put(app.config.ViewIds.genderGroup, 12);
    VIEW_IDS.put(app.config.ViewIds.maleRadio, 13);
    VIEW_IDS.put(app.config.ViewIds.femaleRadio, 14);
    VIEW_IDS.put(app.config.ViewIds.editAddressIcon, 15);
    VIEW_IDS.put(app.config.ViewIds.addressInput, 16);
    VIEW_IDS.put(app.config.ViewIds.editPhoneIcon, 17);
    VIEW_IDS.put(app.config.ViewIds.leftGuide, 18);
    VIEW_IDS.put(app.config.ViewIds.nameInput, 19);
    VIEW_IDS.put(app.config.ViewIds.cameraIcon, 20);
    VIEW_IDS.put(app.config.ViewIds.bottomGuide, 21);
    VIEW_IDS.put(app.config.ViewIds.emailInput, 22);
    VIEW_IDS.put(app.config.ViewIds.editNameIcon, 23);
    VIEW_IDS.put(app.config.ViewIds.topGuide, 24);
    // The submitButton view in slot 25 is cast to Button and stored as saveButton.
    VIEW_IDS.put(app.config.ViewIds.submitButton, 25);
  }

  private final ScrollView rootScroll;
  /**
   * Set to -1 at start, 1 after invalidateAll and 0 after executeBindings; any nonzero value makes
   * hasPendingBindings return true.
   */
  private long dirtyFlags = -1;

  public ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Twenty-six slots cover the root at 0 and the indices 1 to 25; a new id in VIEW_IDS needs
    // this count raised as well.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, INCLUDES, VIEW_IDS));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  private ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Example: the nameInput id maps to slot 19, so bindings[19] is cast to EditText and passed
    // second, landing in nameInput. A view of another class in that slot throws
    // ClassCastException.
    super(bindingComponent, root, 0
        , (Button) bindings[25]
        , (EditText) bindings[19]
        , (EditText) bindings[22]
        , (EditText) bindings[9]
        , (EditText) bindings[16]
        , (CircleImageView) bindings[2]
        , (ImageView) bindings[20]
        , (ImageView) bindings[23]
        , (ImageView) bindings[10]
        , (ImageView) bindings[17]
        , (ImageView) bindings[15]
        , (ConstraintLayout) bindings[5]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[8]
        , (Guideline) bindings[7]
        , (Guideline) bindings[4]
        , (RadioButton) bindings[13]
        , (RadioButton) bindings[14]
        , (RadioGroup) bindings[12]
        , (Guideline) bindings[24]
        , (Guideline) bindings[21]
        , (Guideline) bindings[18]
        , (Guideline) bindings[11]
        , (TextView) bindings[6]
        , (TextView) bindings[3]
    );
    // Slot 0 must be a ScrollView, since mapBindings puts the root there.
    this.rootScroll = (ScrollView) bindings[0];
    this.rootScroll.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is refused, so executeBindings has nothing to apply beyond resetting
    // dirtyFlags.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
