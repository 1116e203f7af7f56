/*
 * Gives typed access to the two login buttons of activity_login_platform_account_type. inflate
 * creates the tree and bind wraps one already inflated, both through ViewDataBinding with the
 * default component, and ActivityLoginPlatformAccountTypeBindingImpl fills the fields.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class ActivityLoginPlatformAccountTypeBinding extends ViewDataBinding {

  /**
   * Final, and set once by the constructor from the slots of the inflated tree.
   */
  public final TextView btnAuthLogin;
  public final TextView btnPlatformLogin;

  protected ActivityLoginPlatformAccountTypeBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnAuthLogin,
      TextView btnPlatformLogin) {
    super(bindingComponent, root, localFieldCount);
    this.btnAuthLogin = btnAuthLogin;
    this.btnPlatformLogin = btnPlatformLogin;
  }

  @NonNull
  public static ActivityLoginPlatformAccountTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPlatformAccountTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root, but the returned binding still refers to
    // the layout's own root view.
    return ViewDataBinding.<ActivityLoginPlatformAccountTypeBinding>inflateInternal(inflater, R.layout.activity_login_platform_account_type, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginPlatformAccountTypeBinding bind(@NonNull View view) {
    return (ActivityLoginPlatformAccountTypeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login_platform_account_type);
  }
}
