/*
 * Abstract view holder for the dialog_agreement layout: it exposes a check box and three text
 * views as final fields and offers static factories that either inflate the layout or wrap an
 * already inflated view. Both paths go through ViewDataBinding with the default binding component,
 * which builds the matching implementation class that fills these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class DialogAgreementBinding extends ViewDataBinding {

  public final CheckBox cbAgreement;
  public final TextView tvAgreement;
  public final TextView tvContent;
  public final TextView tvTitle;

  protected DialogAgreementBinding(Object bindingComponent, View root, int localFieldCount,
      CheckBox cbAgreement,
      TextView tvAgreement,
      TextView tvContent,
      TextView tvTitle) {
    super(bindingComponent, root, localFieldCount);
    this.cbAgreement = cbAgreement;
    this.tvAgreement = tvAgreement;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToRoot false returns the new root detached, so no layout
    // parameters from a parent are applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogAgreementBinding>inflateInternal(inflater, R.layout.dialog_agreement, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogAgreementBinding bind(@NonNull View view) {
    return (DialogAgreementBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_agreement);
  }
}
