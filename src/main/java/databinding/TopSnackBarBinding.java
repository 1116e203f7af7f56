/*
 * Abstract binding for the top_snack_bar layout that exposes one TextView and declares two int
 * setters for colours. inflate creates the layout and bind wraps an existing view, both through
 * the default component. The concrete subclass decides how the two colour values reach the views,
 * so callers set them through this type without knowing that subclass.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class TopSnackBarBinding extends ViewDataBinding {

  public final TextView textView;

  /**
   * Receives the single TextView, stores it once, and forwards localFieldCount to ViewDataBinding.
   */
  protected TopSnackBarBinding(Object bindingComponent, View root, int localFieldCount,
      TextView textView) {
    super(bindingComponent, root, localFieldCount);
    this.textView = textView;
  }

  /**
   * Abstract, so each concrete binding supplies its own handling of the background value.
   */
  public abstract void setBackgroundColor(int backgroundColor);

  /**
   * Like setBackgroundColor, this takes a plain int, and the subclass decides how it is applied.
   */
  public abstract void setTextColor(int textColor);

  @NonNull
  public static TopSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopSnackBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Builds top_snack_bar and its binding, attaching the result to root only when attachToRoot is
    // true.
    return ViewDataBinding.<TopSnackBarBinding>inflateInternal(inflater, R.layout.top_snack_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static TopSnackBarBinding bind(@NonNull View view) {
    // Valid only for a view inflated from top_snack_bar.
    return (TopSnackBarBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.top_snack_bar);
  }
}
