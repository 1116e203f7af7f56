/*
 * Gives typed access to the five TextViews of activity_information_detail: category, content,
 * from, time and title. The static inflate methods create a new tree from the layout, and bind
 * wraps an existing tree. A subclass finds the views and passes them to the constructor, which
 * assigns each final field once.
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

public abstract class ActivityInformationDetailBinding extends ViewDataBinding {

  public final TextView category;
  public final TextView content;
  public final TextView from;
  public final TextView time;
  public final TextView title;

  /**
   * All five parameters are TextViews, so only their order links each view to its field. Swapping
   * two of them would compile and then show text in the wrong place.
   */
  protected ActivityInformationDetailBinding(Object bindingComponent, View root, int localFieldCount,
      TextView category,
      TextView content,
      TextView from,
      TextView time,
      TextView title) {
    super(bindingComponent, root, localFieldCount);
    this.category = category;
    this.content = content;
    this.from = from;
    this.time = time;
    this.title = title;
  }

  @NonNull
  public static ActivityInformationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and attachToRoot is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the default DataBindingComponent.
    return ViewDataBinding.<ActivityInformationDetailBinding>inflateInternal(inflater, R.layout.activity_information_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityInformationDetailBinding bind(@NonNull View view) {
    // The view must be the root of an activity_information_detail tree. The result is cast to this
    // type.
    return (ActivityInformationDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_information_detail);
  }
}
