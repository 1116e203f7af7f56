/*
 * Binding for fragment_splash_image with two views: closeButton, a TextView, and the splashImage
 * ImageView. Both are final and set once in the constructor; the inflate overloads and bind are
 * the public factories, all using the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class FragmentSplashImageBinding extends ViewDataBinding {

  public final TextView closeButton;
  public final ImageView splashImage;

  protected FragmentSplashImageBinding(Object bindingComponent, View root, int localFieldCount,
      TextView closeButton,
      ImageView splashImage) {
    super(bindingComponent, root, localFieldCount);
    this.closeButton = closeButton;
    this.splashImage = splashImage;
  }

  @NonNull
  public static FragmentSplashImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and the caller adds getRoot() to its
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentSplashImageBinding>inflateInternal(inflater, R.layout.fragment_splash_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSplashImageBinding bind(@NonNull View view) {
    // The cast holds only if view is the root of fragment_splash_image.
    return (FragmentSplashImageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_splash_image);
  }
}
