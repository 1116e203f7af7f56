/*
 * Binding type for activity_web_content that exposes its single WebView as a public final field.
 * The field is set once when the subclass passes the view to the constructor. inflate creates the
 * layout, optionally under a parent, and bind wraps a view already inflated from
 * activity_web_content. Both return the subclass found through the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class WebViewContentBinding extends ViewDataBinding {

  public final WebView webView;

  protected WebViewContentBinding(Object bindingComponent, View root, int localFieldCount,
      WebView webView) {
    super(bindingComponent, root, localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static WebViewContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<WebViewContentBinding>inflateInternal(inflater, R.layout.activity_web_content, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static WebViewContentBinding bind(@NonNull View view) {
    return (WebViewContentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_web_content);
  }
}
