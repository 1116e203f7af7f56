/*
 * Binding for home_banner_view exposing four views: a LinearLayout, a CardView, the bannerClose
 * ImageView and an UltraPagerView. All are final and assigned once in the constructor, in the
 * order they are passed. The inflate overloads and bind are the public factories, each using the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

public abstract class HomeBannerViewBinding extends ViewDataBinding {

  public final LinearLayout bannerLayout;
  public final CardView bannerCard;
  public final ImageView bannerClose;
  public final UltraPagerView ultraviewpager;

  protected HomeBannerViewBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout bannerLayout,
      CardView bannerCard,
      ImageView bannerClose,
      UltraPagerView ultraviewpager) {
    super(bindingComponent, root, localFieldCount);
    this.bannerLayout = bannerLayout;
    this.bannerCard = bannerCard;
    this.bannerClose = bannerClose;
    this.ultraviewpager = ultraviewpager;
  }

  @NonNull
  public static HomeBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent is given, so the caller attaches getRoot() to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HomeBannerViewBinding>inflateInternal(inflater, R.layout.home_banner_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HomeBannerViewBinding bind(@NonNull View view) {
    // Returns the binding already on view or makes one. The cast holds only if view is the root of
    // home_banner_view.
    return (HomeBannerViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_banner_view);
  }
}
