/*
 * Gives typed access to a submit button, an upload button and an image view from
 * R.layout.indentity_license_auth_activity, each stored once in a final field. Callers either
 * inflate that layout or bind a view already inflated from it, using the default binding
 * component. A subclass looks up the views.
 */
package databinding;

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

public abstract class ActivityUpdateLicenseIdentityAuthBinding extends ViewDataBinding {

  public final TextView btnSubmit;
  public final TextView btnUploadLicense;
  public final ImageView ivLicense;

  /**
   * The three views arrive already found and cast by a subclass, and each is stored as it is.
   */
  protected ActivityUpdateLicenseIdentityAuthBinding(Object bindingComponent, View root, int localFieldCount,
      TextView btnSubmit,
      TextView btnUploadLicense,
      ImageView ivLicense) {
    super(bindingComponent, root, localFieldCount);
    this.btnSubmit = btnSubmit;
    this.btnUploadLicense = btnUploadLicense;
    this.ivLicense = ivLicense;
  }

  @NonNull
  public static ActivityUpdateLicenseIdentityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateLicenseIdentityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.indentity_license_auth_activity, the id this binding is tied to, and adds
    // the result to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityUpdateLicenseIdentityAuthBinding>inflateInternal(inflater, R.layout.indentity_license_auth_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUpdateLicenseIdentityAuthBinding bind(@NonNull View view) {
    // Only a view inflated from that same layout id can be bound here.
    return (ActivityUpdateLicenseIdentityAuthBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.indentity_license_auth_activity);
  }
}
