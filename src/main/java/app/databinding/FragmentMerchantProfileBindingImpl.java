/*
 * Concrete binding for fragment_merchant_profile: the public constructor scans the inflated tree
 * once into a 22-slot array, casts slots 1 to 21 to the base constructor's parameter types, then
 * clears the root tag, records itself on the root and marks everything dirty. No variables or
 * observed fields exist, so setVariable and onFieldChange refuse everything and executeBindings
 * only clears the dirty flag that hasPendingBindings checks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.qualedex.application.R;

public class FragmentMerchantProfileBindingImpl extends FragmentMerchantProfileBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final SparseIntArray VIEW_IDS;

  static {
    // Maps each of the 21 view ids to its array slot, from ivAdvanceBadge at 1 to tvQq at 21,
    // following the field order of the base class so each cast lines up.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.ivAdvanceBadge, 1);
    VIEW_IDS.put(R.id.ivCertifiedBadge, 2);
    VIEW_IDS.put(R.id.ivGoldMedalBadge, 3);
    VIEW_IDS.put(R.id.ivMerchantLevel, 4);
    VIEW_IDS.put(R.id.ivMerchantLogo, 5);
    VIEW_IDS.put(R.id.ivStarBadge, 6);
    VIEW_IDS.put(R.id.layoutAddresses, 7);
    VIEW_IDS.put(R.id.layoutContact, 8);
    VIEW_IDS.put(R.id.layoutHistoryBrand, 9);
    VIEW_IDS.put(R.id.layoutHistoryTitle, 10);
    VIEW_IDS.put(R.id.layoutLicense, 11);
    VIEW_IDS.put(R.id.layoutStorePictureSection, 12);
    VIEW_IDS.put(R.id.layoutStorePictures, 13);
    VIEW_IDS.put(R.id.tvHistoryBrand, 14);
    VIEW_IDS.put(R.id.tvHistoryTitle, 15);
    VIEW_IDS.put(R.id.tvMerchantBrand, 16);
    VIEW_IDS.put(R.id.tvMerchantName, 17);
    VIEW_IDS.put(R.id.tvMerchantTitle, 18);
    VIEW_IDS.put(R.id.tvMerchantType, 19);
    VIEW_IDS.put(R.id.tvPhone, 20);
    VIEW_IDS.put(R.id.tvQq, 21);
  }

  private long dirtyFlags = -1;

  public FragmentMerchantProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 slots cover the root at index 0 plus the 21 mapped views; a smaller size would leave no
    // room for tvQq at slot 21.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, INCLUDES, VIEW_IDS));
  }

  private FragmentMerchantProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[21]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Called last, after the root tag is set, so the scheduled rebind acts on a fully constructed
    // binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No id is handled, so a variable set on this binding is ignored and reported as not accepted.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
