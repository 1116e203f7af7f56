/*
 * Exposes the views of the ui_activity_photography_service_detail_new layout as public final
 * fields, and creates bindings either by inflating that layout or by wrapping a view already
 * inflated from it. The static inflate and bind methods pass the layout id and the default binding
 * component to ViewDataBinding, which builds the concrete subclass. The constructor only stores
 * the view references that subclass hands in.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class ActivityPhotographyServiceDetailBinding extends ViewDataBinding {

  public final TextView brandTV;
  public final ImageView ivLogoCircle;
  public final TextView priceTV;
  /**
   * servicePhoneTV, serviceQQTV, serviceShareTV and toolbarCL are typed as plain View, so callers
   * get only View methods on them unless they cast.
   */
  public final View servicePhoneTV;
  public final View serviceQQTV;
  public final View serviceShareTV;
  public final Toolbar toolbar;
  public final View toolbarCL;
  public final TextView userNameTV;
  public final WebView webView;

  /**
   * localFieldCount goes to ViewDataBinding as the number of observed fields, and the view
   * arguments arrive in the same order as the fields.
   */
  protected ActivityPhotographyServiceDetailBinding(Object bindingComponent, View root, int localFieldCount,
      TextView brandTV,
      ImageView ivLogoCircle,
      TextView priceTV,
      View servicePhoneTV,
      View serviceQQTV,
      View serviceShareTV,
      Toolbar toolbar,
      View toolbarCL,
      TextView userNameTV,
      WebView webView) {
    super(bindingComponent, root, localFieldCount);
    this.brandTV = brandTV;
    this.ivLogoCircle = ivLogoCircle;
    this.priceTV = priceTV;
    this.servicePhoneTV = servicePhoneTV;
    this.serviceQQTV = serviceQQTV;
    this.serviceShareTV = serviceShareTV;
    this.toolbar = toolbar;
    this.toolbarCL = toolbarCL;
    this.userNameTV = userNameTV;
    this.webView = webView;
  }

  @NonNull
  public static ActivityPhotographyServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() into a
    // window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotographyServiceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; per LayoutInflater, root may be
    // null only when attachToRoot is false.
    return ViewDataBinding.<ActivityPhotographyServiceDetailBinding>inflateInternal(inflater, R.layout.ui_activity_photography_service_detail_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPhotographyServiceDetailBinding bind(@NonNull View view) {
    // The view must be the root of this layout; the cast relies on the library returning this
    // binding type for that layout id.
    return (ActivityPhotographyServiceDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ui_activity_photography_service_detail_new);
  }
}
