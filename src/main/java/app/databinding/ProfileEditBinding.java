/*
 * Holds twenty-five views of a profile form as public final fields. They are four EditText inputs,
 * five ImageViews, the avatar ivHeadimg, a ConstraintLayout, two LinearLayouts, a RadioGroup with
 * its two RadioButtons, six Guidelines, title and hint TextViews and a save Button. The
 * constructor passes the root and local field count to ViewDataBinding first, then assigns each
 * field once from the parameter of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.CircleImageView;

public abstract class ProfileEditBinding extends ViewDataBinding {

  public final Button saveButton;
  public final EditText nameInput;
  public final EditText emailInput;
  public final EditText phoneInput;
  public final EditText addressInput;
  /**
   * Named ivHeadimg and typed CircleImageView; it holds whichever view the subclass casts to that
   * type.
   */
  public final CircleImageView ivHeadimg;
  public final ImageView cameraIcon;
  public final ImageView editNameIcon;
  public final ImageView editEmailIcon;
  public final ImageView editPhoneIcon;
  public final ImageView editAddressIcon;
  public final ConstraintLayout formLayout;
  public final LinearLayout genderLayout;
  public final LinearLayout birthdayLayout;
  /**
   * The six Guideline fields are kept like any other view, so callers can reach them directly.
   */
  public final Guideline startGuide;
  public final Guideline endGuide;
  public final RadioButton maleRadio;
  public final RadioButton femaleRadio;
  /**
   * Holds the RadioGroup. maleRadio and femaleRadio are separate fields, so either radio can be
   * reached without searching the group.
   */
  public final RadioGroup genderGroup;
  public final Guideline topGuide;
  public final Guideline bottomGuide;
  public final Guideline leftGuide;
  public final Guideline rightGuide;
  public final TextView titleText;
  public final TextView hintText;

  /**
   * Twenty-five view parameters follow in field order. Many share a type, so swapped arguments of
   * the same type still compile and land on each other's fields.
   */
  protected ProfileEditBinding(Object bindingComponent, View root, int localFieldCount,
      Button saveButton, EditText nameInput, EditText emailInput, EditText phoneInput,
      EditText addressInput, CircleImageView ivHeadimg, ImageView cameraIcon,
      ImageView editNameIcon, ImageView editEmailIcon, ImageView editPhoneIcon,
      ImageView editAddressIcon, ConstraintLayout formLayout, LinearLayout genderLayout,
      LinearLayout birthdayLayout, Guideline startGuide, Guideline endGuide,
      RadioButton maleRadio, RadioButton femaleRadio, RadioGroup genderGroup, Guideline topGuide,
      Guideline bottomGuide, Guideline leftGuide, Guideline rightGuide, TextView titleText,
      TextView hintText) {
    super(bindingComponent, root, localFieldCount);
    this.saveButton = saveButton;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.addressInput = addressInput;
    this.ivHeadimg = ivHeadimg;
    this.cameraIcon = cameraIcon;
    this.editNameIcon = editNameIcon;
    this.editEmailIcon = editEmailIcon;
    this.editPhoneIcon = editPhoneIcon;
    this.editAddressIcon = editAddressIcon;
    this.formLayout = formLayout;
    this.genderLayout = genderLayout;
    this.birthdayLayout = birthdayLayout;
    this.startGuide = startGuide;
    this.endGuide = endGuide;
    this.maleRadio = maleRadio;
    this.femaleRadio = femaleRadio;
    this.genderGroup = genderGroup;
    this.topGuide = topGuide;
    this.bottomGuide = bottomGuide;
    this.leftGuide = leftGuide;
    this.rightGuide = rightGuide;
    this.titleText = titleText;
    this.hintText = hintText;
  }
}
