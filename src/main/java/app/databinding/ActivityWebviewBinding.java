/*
 * Exposes the progress bar, SmartRefreshLayout and WebView of the activity_webview layout as final
 * fields, fixed once at construction by the concrete subclass. The inflate overloads and bind both
 * go through ViewDataBinding with the default binding component and this layout id. A caller
 * therefore gets the same typed handles whether it inflates a fresh tree or wraps an existing
 * root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityWebviewBinding extends ViewDataBinding {

  public final ProgressBar progressBar;
  public final SmartRefreshLayout refreshLayout;
  public final WebView webView;

  /**
   * The child views arrive already looked up by the subclass; this class only stores them, and
   * they cannot be replaced later.
   */
  protected ActivityWebviewBinding(Object bindingComponent, View root, int localFieldCount,
      ProgressBar progressBar,
      SmartRefreshLayout refreshLayout,
      WebView webView) {
    super(bindingComponent, root, localFieldCount);
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityWebviewBinding>inflateInternal(inflater, R.layout.activity_webview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWebviewBinding bind(@NonNull View view) {
    return (ActivityWebviewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_webview);
  }
}
