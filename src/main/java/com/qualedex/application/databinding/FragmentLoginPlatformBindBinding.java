/*
 * Gives typed access to the seven views of the fragment_login_platform_bind layout and creates
 * bindings for it. inflate creates the views from the layout, and bind wraps a view already
 * inflated from it. Both delegate to ViewDataBinding with the default binding component, which
 * picks the concrete subclass; the constructor stores the views it receives.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public abstract class FragmentLoginPlatformBindBinding extends ViewDataBinding {

  /**
   * btnLogin is a TextView, not a Button, so only TextView methods are available on it without a
   * cast.
   */
  public final TextView btnLogin;
  public final EditText etPassword;
  public final EditText etUsername;
  public final ImageView ivAvatar;
  public final ImageView ivSeePassword;
  public final TextView tvNickname;
  public final TextView tvPlatform;

  protected FragmentLoginPlatformBindBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnLogin,
      EditText etPassword,
      EditText etUsername,
      ImageView ivAvatar,
      ImageView ivSeePassword,
      TextView tvNickname,
      TextView tvPlatform) {
    // localFieldCount is forwarded unchanged, and the seven views are assigned in parameter order.
    super(bindingComponent, root, localFieldCount);
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivAvatar = ivAvatar;
    this.ivSeePassword = ivSeePassword;
    this.tvNickname = tvNickname;
    this.tvPlatform = tvPlatform;
  }

  @NonNull
  public static FragmentLoginPlatformBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller places the returned root itself, for
    // example by returning it from a fragment's onCreateView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPlatformBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentLoginPlatformBindBinding>inflateInternal(inflater, R.layout.fragment_login_platform_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLoginPlatformBindBinding bind(@NonNull View view) {
    // Expects the root view of this layout; the cast assumes the library returns this binding type
    // for that layout id.
    return (FragmentLoginPlatformBindBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_login_platform_bind);
  }
}
