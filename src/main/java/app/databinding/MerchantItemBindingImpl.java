/*
 * Builds the merchant item binding from a twenty-seven-slot array. mapBindings scans the root
 * once, puts the root in slot 0 and puts each id listed in VIEW_IDS in its own slot. The private
 * constructor then casts slots 1 to 26, in order, to the base's parameter types. No variable or
 * expression is declared, so the only state is the dirty flag, which invalidateAll sets and
 * executeBindings clears.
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
import com.qualedex.application.view.TagCloudView;

public class MerchantItemBindingImpl extends MerchantItemBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Slot values run 1 to 26 in the same order as the constructor casts; for instance
   * R.id.notSupplyTag maps to 16 and bindings[16] is passed as a plain View, while R.id.tvAddress
   * maps to 17 and becomes a TextView.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.ivCheck, 1);
    VIEW_IDS.put(R.id.ivLevel, 2);
    VIEW_IDS.put(R.id.ivMerchantLogo, 3);
    VIEW_IDS.put(R.id.ivNewProductImg1, 4);
    VIEW_IDS.put(R.id.ivNewProductImg2, 5);
    VIEW_IDS.put(R.id.ivNewProductImg3, 6);
    VIEW_IDS.put(R.id.ivSupply, 7);
    VIEW_IDS.put(R.id.layoutStore, 8);
    VIEW_IDS.put(R.id.layoutThirdApp, 9);
    VIEW_IDS.put(R.id.llContent, 10);
    VIEW_IDS.put(R.id.llHistory, 11);
    VIEW_IDS.put(R.id.llNewProduct, 12);
    VIEW_IDS.put(R.id.llPreview, 13);
    VIEW_IDS.put(R.id.merchantTagView, 14);
    VIEW_IDS.put(R.id.merchantTags, 15);
    VIEW_IDS.put(R.id.notSupplyTag, 16);
    VIEW_IDS.put(R.id.tvAddress, 17);
    VIEW_IDS.put(R.id.tvEnterTime, 18);
    VIEW_IDS.put(R.id.tvHistoryBrand, 19);
    VIEW_IDS.put(R.id.tvHistoryTitle, 20);
    VIEW_IDS.put(R.id.tvProductNum, 21);
    VIEW_IDS.put(R.id.tvSellerNum, 22);
    VIEW_IDS.put(R.id.tvShelfNum, 23);
    VIEW_IDS.put(R.id.tvThirdApp, 24);
    VIEW_IDS.put(R.id.tvTitle, 25);
    VIEW_IDS.put(R.id.tvUnshelveNum, 26);
  }

  private long dirtyFlags = -1;

  public MerchantItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 27 is the root plus the twenty-six mapped ids, and it must change whenever VIEW_IDS gains or
    // loses an entry.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, INCLUDES, VIEW_IDS));
  }

  private MerchantItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A slot whose view is not of the cast type fails here with ClassCastException during
    // construction.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (ImageView) bindings[7]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        , (TagCloudView) bindings[14]
        , (TagCloudView) bindings[15]
        , (View) bindings[16]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[23]
        , (TextView) bindings[24]
        , (TextView) bindings[25]
        , (TextView) bindings[26]);
    ((View) bindings[0]).setTag(null);
    // Records this binding on the root view so DataBindingUtil.getBinding can later return it from
    // that view.
    setRootTag(root);
    // Sets the flag to 1 and requests a rebind, so hasPendingBindings is true from construction
    // until the first executeBindings.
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so the pass only clears the flag, and hasPendingBindings stays false until
    // the next invalidateAll.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
