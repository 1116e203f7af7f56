/*
 * Holds typed references to the product detail screen's views, and has no data expressions to
 * bind. The public constructor calls the data binding library's mapBindings, which walks the
 * inflated tree and puts each view whose id is in VIEW_IDS into an 82-slot array at the mapped
 * slot, with the root in slot 0. The private constructor casts every slot and passes them to the
 * superclass in slot order. The only state is one dirty mask: invalidateAll sets it and schedules
 * a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.LoadingLayout;
import com.qualedex.component.widget.flowview.TagFlowView;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import scroll.ObservableScrollView;

public class ActivityProductDetailBindingImpl extends ActivityProductDetailBinding {

  /**
   * Null because the layout includes no other binding layouts, so mapBindings has no extra slots
   * to fill for them.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Maps each view id to its slot in the bindings array. The slot number is also the position of
   * the matching cast in the private constructor, so an entry and its cast must change together.
   */
  private static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Example: the view with this id lands in bindings[1] and reaches the superclass as its first
    // view argument, cast to UltraPagerView. A view of any other type under this id fails with
    // ClassCastException.
    VIEW_IDS.put(R.id.bannerView, 1);
    VIEW_IDS.put(R.id.btnComplaint, 2);
    VIEW_IDS.put(R.id.btn_contact, 3);
    VIEW_IDS.put(R.id.btnCopyArticle, 4);
    VIEW_IDS.put(R.id.btn_follow, 5);
    VIEW_IDS.put(R.id.btnMerchantShop, 6);
    VIEW_IDS.put(R.id.btn_more_images, 7);
    VIEW_IDS.put(R.id.btn_more_props, 8);
    VIEW_IDS.put(R.id.btn_order, 9);
    VIEW_IDS.put(R.id.btn_publish, 10);
    VIEW_IDS.put(R.id.btn_shop, 11);
    VIEW_IDS.put(R.id.btnSupplierContact, 12);
    VIEW_IDS.put(R.id.btnSupplierPublish, 13);
    VIEW_IDS.put(R.id.btnSupplierShare, 14);
    VIEW_IDS.put(R.id.btnSupplierShop, 15);
    VIEW_IDS.put(R.id.btnThirdApp, 16);
    VIEW_IDS.put(R.id.contentLayout, 17);
    VIEW_IDS.put(R.id.ivMerchantLevel, 18);
    VIEW_IDS.put(R.id.ivMerchantLogo, 19);
    VIEW_IDS.put(R.id.ivNoneTips, 20);
    VIEW_IDS.put(R.id.ivOffline, 21);
    VIEW_IDS.put(R.id.ivSupplyTag, 22);
    VIEW_IDS.put(R.id.layoutBottom, 23);
    VIEW_IDS.put(R.id.layoutHeader, 24);
    VIEW_IDS.put(R.id.layoutMediaTabs, 25);
    VIEW_IDS.put(R.id.layoutMerchant, 26);
    VIEW_IDS.put(R.id.layoutPrice, 27);
    VIEW_IDS.put(R.id.layoutSize, 28);
    VIEW_IDS.put(R.id.layoutStats, 29);
    VIEW_IDS.put(R.id.layoutStockHelp, 30);
    VIEW_IDS.put(R.id.layoutStockInfo, 31);
    VIEW_IDS.put(R.id.layoutStockPrice, 32);
    VIEW_IDS.put(R.id.layoutStockSale, 33);
    VIEW_IDS.put(R.id.layoutTab, 34);
    VIEW_IDS.put(R.id.layoutThirdApp, 35);
    VIEW_IDS.put(R.id.merchantTagView, 36);
    VIEW_IDS.put(R.id.recyclerViewCleanMoneySn, 37);
    VIEW_IDS.put(R.id.rvProductImage, 38);
    VIEW_IDS.put(R.id.rvProductProps, 39);
    VIEW_IDS.put(R.id.scrollView, 40);
    VIEW_IDS.put(R.id.sectionDownload, 41);
    VIEW_IDS.put(R.id.sectionImages, 42);
    VIEW_IDS.put(R.id.sectionParams, 43);
    VIEW_IDS.put(R.id.tabLayout, 44);
    VIEW_IDS.put(R.id.tagColor, 45);
    VIEW_IDS.put(R.id.tagSize, 46);
    VIEW_IDS.put(R.id.tgProduct, 47);
    VIEW_IDS.put(R.id.tgSupport, 48);
    VIEW_IDS.put(R.id.toolbar, 49);
    VIEW_IDS.put(R.id.toolbarDark, 50);
    VIEW_IDS.put(R.id.tvArticleNumber, 51);
    VIEW_IDS.put(R.id.tvBrandArticle, 52);
    VIEW_IDS.put(R.id.tvCharacters, 53);
    VIEW_IDS.put(R.id.tvCreateTime, 54);
    VIEW_IDS.put(R.id.tvDelistTime, 55);
    VIEW_IDS.put(R.id.tvDownloadNum, 56);
    VIEW_IDS.put(R.id.tvExistingTime, 57);
    VIEW_IDS.put(R.id.tvImageIndex, 58);
    VIEW_IDS.put(R.id.tvMerchantAddress, 59);
    VIEW_IDS.put(R.id.tvMerchantName, 60);
    VIEW_IDS.put(R.id.tvNew, 61);
    VIEW_IDS.put(R.id.tvOldPrice, 62);
    VIEW_IDS.put(R.id.tvPopularity, 63);
    VIEW_IDS.put(R.id.tvPrice, 64);
    VIEW_IDS.put(R.id.tvStockComment, 65);
    VIEW_IDS.put(R.id.tvStockHelp, 66);
    VIEW_IDS.put(R.id.tvStockNum, 67);
    VIEW_IDS.put(R.id.tvStockTip, 68);
    VIEW_IDS.put(R.id.tvStockWholesalePrice, 69);
    VIEW_IDS.put(R.id.tvTabImage, 70);
    VIEW_IDS.put(R.id.tvTabStockImage, 71);
    VIEW_IDS.put(R.id.tvTabVideo, 72);
    VIEW_IDS.put(R.id.tvTaobaoNum, 73);
    VIEW_IDS.put(R.id.tvUpdateTime, 74);
    VIEW_IDS.put(R.id.tvWholesalePrice, 75);
    VIEW_IDS.put(R.id.viewHeaderBg, 76);
    // The highest slot used is 81, which is why the array length passed below is 82.
    VIEW_IDS.put(R.id.gsyVideoPlayer, 77);
    VIEW_IDS.put(R.id.layoutBanner, 78);
    VIEW_IDS.put(R.id.layoutOrderTip, 79);
    VIEW_IDS.put(R.id.loadingLayout, 80);
    VIEW_IDS.put(R.id.rvProductDownloadLog, 81);
  }

  /**
   * Bit mask of pending work. Starting at -1 sets all 64 bits, and the constructor's call to
   * invalidateAll then narrows it to bit 0, the only bit this class uses.
   */
  private long dirtyFlags = -1;

  public ActivityProductDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 82 covers slot 0 for the root plus slots 1 through 81 from VIEW_IDS. A smaller length would
    // drop the highest slots and make the casts below fail.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 82, INCLUDES, VIEW_IDS));
  }

  private ActivityProductDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observable local fields, which matches onFieldChange ignoring every
    // change.
    super(bindingComponent, root, 0
        , (UltraPagerView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (LinearLayout) bindings[17]
        , (ImageView) bindings[18]
        , (ImageView) bindings[19]
        , (ImageView) bindings[20]
        , (ImageView) bindings[21]
        , (ImageView) bindings[22]
        , (LinearLayout) bindings[23]
        , (LinearLayout) bindings[24]
        , (LinearLayout) bindings[25]
        , (LinearLayout) bindings[26]
        , (LinearLayout) bindings[27]
        , (LinearLayout) bindings[28]
        , (LinearLayout) bindings[29]
        , (LinearLayout) bindings[30]
        , (LinearLayout) bindings[31]
        , (LinearLayout) bindings[32]
        , (LinearLayout) bindings[33]
        , (LinearLayout) bindings[34]
        , (LinearLayout) bindings[35]
        , (TagCloudView) bindings[36]
        , (RecyclerView) bindings[37]
        , (RecyclerView) bindings[38]
        , (RecyclerView) bindings[39]
        , (ObservableScrollView) bindings[40]
        , (View) bindings[41]
        , (View) bindings[42]
        , (View) bindings[43]
        , (TabLayout) bindings[44]
        , (TagCloudView) bindings[45]
        , (TagCloudView) bindings[46]
        , (TagFlowView) bindings[47]
        , (TagFlowView) bindings[48]
        , (Toolbar) bindings[49]
        , (Toolbar) bindings[50]
        , (TextView) bindings[51]
        , (TextView) bindings[52]
        , (TextView) bindings[53]
        , (TextView) bindings[54]
        , (TextView) bindings[55]
        , (TextView) bindings[56]
        , (TextView) bindings[57]
        , (TextView) bindings[58]
        , (TextView) bindings[59]
        , (TextView) bindings[60]
        , (TextView) bindings[61]
        , (TextView) bindings[62]
        , (TextView) bindings[63]
        , (TextView) bindings[64]
        , (TextView) bindings[65]
        , (TextView) bindings[66]
        , (TextView) bindings[67]
        , (TextView) bindings[68]
        , (TextView) bindings[69]
        , (TextView) bindings[70]
        , (TextView) bindings[71]
        , (TextView) bindings[72]
        , (TextView) bindings[73]
        , (TextView) bindings[74]
        , (TextView) bindings[75]
        , (View) bindings[76]
        , (GSYVideoPlayer) bindings[77]
        , (LinearLayout) bindings[78]
        , (LinearLayout) bindings[79]
        , (LoadingLayout) bindings[80]
        , (RecyclerView) bindings[81]);
    ((View) bindings[0]).setTag(null);
    // The root's tag is cleared just above, and then the binding is stored as the root's tag so
    // the library can find it from the view.
    setRootTag(root);
    // Starts the binding dirty, so hasPendingBindings is true until the first executeBindings
    // runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps this write from interleaving with the reads and clears in hasPendingBindings
    // and executeBindings.
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero mask counts as pending, so both the initial -1 and 1 return true.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id because the layout declares no variables to accept.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no change can call for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only the mask is reset, because there are no expressions to evaluate and the views are
      // left untouched.
      dirtyFlags = 0;
    }
  }
}
