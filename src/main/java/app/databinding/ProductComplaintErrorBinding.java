/*
 * Holds typed handles for the product complaint error layout: a product name label, a RecyclerView
 * of types, a description EditText and a submit button. Its static factories pass the layout
 * resource and default component to the data binding runtime. The runtime creates the concrete
 * subclass, which hands the located views to the protected constructor, so the fields are fixed at
 * construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;

public abstract class ProductComplaintErrorBinding extends ViewDataBinding {

  public final TextView productNameText;
  public final RecyclerView typeList;
  public final EditText descriptionInput;
  public final TextView submitButton;

  protected ProductComplaintErrorBinding(Object bindingComponent, View root, int localFieldCount,
      TextView productNameText,
      RecyclerView typeList,
      EditText descriptionInput,
      TextView submitButton) {
    // The superclass is initialised first; the four view fields are then stored and never
    // reassigned.
    super(bindingComponent, root, localFieldCount);
    this.productNameText = productNameText;
    this.typeList = typeList;
    this.descriptionInput = descriptionInput;
    this.submitButton = submitButton;
  }

  @NonNull
  public static ProductComplaintErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and false are passed, so layout params from the root element are not applied and
    // the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductComplaintErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<ProductComplaintErrorBinding>inflateInternal(inflater, R.layout.activity_product_complaint_error, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ProductComplaintErrorBinding bind(@NonNull View view) {
    return (ProductComplaintErrorBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_product_complaint_error);
  }
}
