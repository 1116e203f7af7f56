/*
 * Abstract holder for the notice-bar layout that exposes a container, a text view and an image
 * view, each set once through the protected constructor. The static factories either inflate that
 * layout or bind a view already inflated from it, each using the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class HomeNoticeViewBinding extends ViewDataBinding {

  public final LinearLayout noticeLayout;
  public final TextView noticeText;
  /**
   * The subclass fills this from the view whose id is ivActive, which it maps to slot 3.
   */
  public final ImageView noticeMore;

  protected HomeNoticeViewBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout noticeLayout,
      TextView noticeText,
      ImageView noticeMore) {
    super(bindingComponent, root, localFieldCount);
    this.noticeLayout = noticeLayout;
    this.noticeText = noticeText;
    this.noticeMore = noticeMore;
  }

  @NonNull
  public static HomeNoticeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: there is no parent and attachToRoot is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNoticeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HomeNoticeViewBinding>inflateInternal(inflater, R.layout.home_notice_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HomeNoticeViewBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from the home_notice_view layout.
    return (HomeNoticeViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_notice_view);
  }
}
