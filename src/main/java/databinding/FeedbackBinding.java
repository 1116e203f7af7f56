/*
 * Abstract binding for the activity_feedback layout, exposing two input fields and a submit view.
 * Callers obtain it by inflating the layout or binding an existing root, and in both cases the
 * default DataBindingComponent is used.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class FeedbackBinding extends ViewDataBinding {

  public final EditText contactInput;
  public final EditText contentInput;
  /**
   * Declared as a TextView, so the view found for this slot must be a TextView or a subclass.
   */
  public final TextView submitButton;

  protected FeedbackBinding(Object bindingComponent, View root, int localFieldCount,
      EditText contactInput,
      EditText contentInput,
      TextView submitButton) {
    super(bindingComponent, root, localFieldCount);
    this.contactInput = contactInput;
    this.contentInput = contentInput;
    this.submitButton = submitButton;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_feedback via inflateInternal; a null parent with attachToRoot false leaves
   * the root detached for the caller to place.
   */
  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FeedbackBinding bind(@NonNull View view) {
    return (FeedbackBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_feedback);
  }
}
