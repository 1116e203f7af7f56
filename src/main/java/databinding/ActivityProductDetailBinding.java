/*
 * Gives typed access to the views of the activity_product_detail layout, 81 in all. They include a
 * banner pager, a video player, tabs, two toolbars, tag views, several RecyclerViews, a scroll
 * container, a loading widget and many TextView, ImageView and LinearLayout items. A subclass
 * finds these views and passes them to the protected constructor in the order declared here, and
 * the constructor stores each in a public final field. Callers obtain an instance through the
 * static inflate or bind methods and then work with the views directly through those fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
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

public abstract class ActivityProductDetailBinding extends ViewDataBinding {

  /**
   * An UltraPagerView from the component widget library; nothing in this binding sets its adapter
   * or pages.
   */
  public final UltraPagerView bannerView;
  /**
   * Fifteen TextView fields whose names begin with btn. As TextViews they can take click
   * listeners, but the binding attaches none.
   */
  public final TextView btnComplaint;
  public final TextView btnContact;
  public final TextView btnCopyArticle;
  public final TextView btnFollow;
  public final TextView btnMerchantShop;
  public final TextView btnMoreImages;
  public final TextView btnMoreProps;
  public final TextView btnOrder;
  public final TextView btnPublish;
  public final TextView btnShop;
  public final TextView btnSupplierContact;
  public final TextView btnSupplierPublish;
  public final TextView btnSupplierShare;
  public final TextView btnSupplierShop;
  public final TextView btnThirdApp;
  public final LinearLayout contentLayout;
  /**
   * Five ImageView fields; loading images into them is left to code that uses the binding.
   */
  public final ImageView ivMerchantLevel;
  public final ImageView ivMerchantLogo;
  public final ImageView ivNoneTips;
  public final ImageView ivOffline;
  public final ImageView ivSupplyTag;
  /**
   * Thirteen LinearLayout fields. Three more LinearLayouts (contentLayout, layoutBanner and
   * layoutOrderTip) sit elsewhere in the list, so search by name rather than by position.
   */
  public final LinearLayout layoutBottom;
  public final LinearLayout layoutHeader;
  public final LinearLayout layoutMediaTabs;
  public final LinearLayout layoutMerchant;
  public final LinearLayout layoutPrice;
  public final LinearLayout layoutSize;
  public final LinearLayout layoutStats;
  public final LinearLayout layoutStockHelp;
  public final LinearLayout layoutStockInfo;
  public final LinearLayout layoutStockPrice;
  public final LinearLayout layoutStockSale;
  public final LinearLayout layoutTab;
  public final LinearLayout layoutThirdApp;
  /**
   * merchantTagView, tagColor and tagSize all share the TagCloudView type, so they are
   * interchangeable in the constructor call.
   */
  public final TagCloudView merchantTagView;
  /**
   * These are three of the four RecyclerView fields; the fourth, rvProductDownloadLog, is declared
   * last. None has a layout manager or adapter set here.
   */
  public final RecyclerView recyclerViewCleanMoneySn;
  public final RecyclerView rvProductImage;
  public final RecyclerView rvProductProps;
  /**
   * Typed as ObservableScrollView, a class from the scroll package, rather than a platform
   * ScrollView.
   */
  public final ObservableScrollView scrollView;
  /**
   * Plain View fields, so only View methods are available on them without a cast.
   */
  public final View sectionDownload;
  public final View sectionImages;
  public final View sectionParams;
  public final TabLayout tabLayout;
  public final TagCloudView tagColor;
  public final TagCloudView tagSize;
  /**
   * tgProduct and tgSupport are TagFlowView instances, a different widget type from the
   * TagCloudView fields above.
   */
  public final TagFlowView tgProduct;
  public final TagFlowView tgSupport;
  /**
   * Two AppCompat Toolbar fields of the same type; their position in the constructor call decides
   * which view becomes toolbarDark.
   */
  public final Toolbar toolbar;
  public final Toolbar toolbarDark;
  /**
   * Twenty-five TextView fields run from tvArticleNumber to tvWholesalePrice. No binding
   * expression here writes their text, so every displayed value comes from code that uses these
   * fields.
   */
  public final TextView tvArticleNumber;
  public final TextView tvBrandArticle;
  public final TextView tvCharacters;
  public final TextView tvCreateTime;
  public final TextView tvDelistTime;
  public final TextView tvDownloadNum;
  public final TextView tvExistingTime;
  public final TextView tvImageIndex;
  public final TextView tvMerchantAddress;
  public final TextView tvMerchantName;
  public final TextView tvNew;
  public final TextView tvOldPrice;
  public final TextView tvPopularity;
  public final TextView tvPrice;
  public final TextView tvStockComment;
  public final TextView tvStockHelp;
  public final TextView tvStockNum;
  public final TextView tvStockTip;
  public final TextView tvStockWholesalePrice;
  public final TextView tvTabImage;
  public final TextView tvTabStockImage;
  public final TextView tvTabVideo;
  public final TextView tvTaobaoNum;
  public final TextView tvUpdateTime;
  public final TextView tvWholesalePrice;
  public final View viewHeaderBg;
  /**
   * The last five fields break the alphabetical order of the rest, and the constructor follows the
   * same order. Any subclass call must therefore list them after viewHeaderBg.
   */
  public final GSYVideoPlayer gsyVideoPlayer;
  public final LinearLayout layoutBanner;
  public final LinearLayout layoutOrderTip;
  public final LoadingLayout loadingLayout;
  public final RecyclerView rvProductDownloadLog;

  /**
   * Takes 81 views positionally after localFieldCount. Most share the TextView, LinearLayout or
   * ImageView types, so a shifted argument still compiles but silently wires the wrong view; edits
   * here and in the subclass call must stay in step.
   */
  protected ActivityProductDetailBinding(Object bindingComponent, View root, int localFieldCount,
      UltraPagerView bannerView,
      TextView btnComplaint,
      TextView btnContact,
      TextView btnCopyArticle,
      TextView btnFollow,
      TextView btnMerchantShop,
      TextView btnMoreImages,
      TextView btnMoreProps,
      TextView btnOrder,
      TextView btnPublish,
      TextView btnShop,
      TextView btnSupplierContact,
      TextView btnSupplierPublish,
      TextView btnSupplierShare,
      TextView btnSupplierShop,
      TextView btnThirdApp,
      LinearLayout contentLayout,
      ImageView ivMerchantLevel,
      ImageView ivMerchantLogo,
      ImageView ivNoneTips,
      ImageView ivOffline,
      ImageView ivSupplyTag,
      LinearLayout layoutBottom,
      LinearLayout layoutHeader,
      LinearLayout layoutMediaTabs,
      LinearLayout layoutMerchant,
      LinearLayout layoutPrice,
      LinearLayout layoutSize,
      LinearLayout layoutStats,
      LinearLayout layoutStockHelp,
      LinearLayout layoutStockInfo,
      LinearLayout layoutStockPrice,
      LinearLayout layoutStockSale,
      LinearLayout layoutTab,
      LinearLayout layoutThirdApp,
      TagCloudView merchantTagView,
      RecyclerView recyclerViewCleanMoneySn,
      RecyclerView rvProductImage,
      RecyclerView rvProductProps,
      ObservableScrollView scrollView,
      View sectionDownload,
      View sectionImages,
      View sectionParams,
      TabLayout tabLayout,
      TagCloudView tagColor,
      TagCloudView tagSize,
      TagFlowView tgProduct,
      TagFlowView tgSupport,
      Toolbar toolbar,
      Toolbar toolbarDark,
      TextView tvArticleNumber,
      TextView tvBrandArticle,
      TextView tvCharacters,
      TextView tvCreateTime,
      TextView tvDelistTime,
      TextView tvDownloadNum,
      TextView tvExistingTime,
      TextView tvImageIndex,
      TextView tvMerchantAddress,
      TextView tvMerchantName,
      TextView tvNew,
      TextView tvOldPrice,
      TextView tvPopularity,
      TextView tvPrice,
      TextView tvStockComment,
      TextView tvStockHelp,
      TextView tvStockNum,
      TextView tvStockTip,
      TextView tvStockWholesalePrice,
      TextView tvTabImage,
      TextView tvTabStockImage,
      TextView tvTabVideo,
      TextView tvTaobaoNum,
      TextView tvUpdateTime,
      TextView tvWholesalePrice,
      View viewHeaderBg,
      GSYVideoPlayer gsyVideoPlayer,
      LinearLayout layoutBanner,
      LinearLayout layoutOrderTip,
      LoadingLayout loadingLayout,
      RecyclerView rvProductDownloadLog) {
    // localFieldCount is forwarded so ViewDataBinding can allocate one observer slot for each
    // observed field.
    super(bindingComponent, root, localFieldCount);
    this.bannerView = bannerView;
    this.btnComplaint = btnComplaint;
    this.btnContact = btnContact;
    this.btnCopyArticle = btnCopyArticle;
    this.btnFollow = btnFollow;
    this.btnMerchantShop = btnMerchantShop;
    this.btnMoreImages = btnMoreImages;
    this.btnMoreProps = btnMoreProps;
    this.btnOrder = btnOrder;
    this.btnPublish = btnPublish;
    this.btnShop = btnShop;
    this.btnSupplierContact = btnSupplierContact;
    this.btnSupplierPublish = btnSupplierPublish;
    this.btnSupplierShare = btnSupplierShare;
    this.btnSupplierShop = btnSupplierShop;
    this.btnThirdApp = btnThirdApp;
    this.contentLayout = contentLayout;
    this.ivMerchantLevel = ivMerchantLevel;
    this.ivMerchantLogo = ivMerchantLogo;
    this.ivNoneTips = ivNoneTips;
    this.ivOffline = ivOffline;
    this.ivSupplyTag = ivSupplyTag;
    this.layoutBottom = layoutBottom;
    this.layoutHeader = layoutHeader;
    this.layoutMediaTabs = layoutMediaTabs;
    this.layoutMerchant = layoutMerchant;
    this.layoutPrice = layoutPrice;
    this.layoutSize = layoutSize;
    this.layoutStats = layoutStats;
    this.layoutStockHelp = layoutStockHelp;
    this.layoutStockInfo = layoutStockInfo;
    this.layoutStockPrice = layoutStockPrice;
    this.layoutStockSale = layoutStockSale;
    this.layoutTab = layoutTab;
    this.layoutThirdApp = layoutThirdApp;
    this.merchantTagView = merchantTagView;
    this.recyclerViewCleanMoneySn = recyclerViewCleanMoneySn;
    this.rvProductImage = rvProductImage;
    this.rvProductProps = rvProductProps;
    this.scrollView = scrollView;
    this.sectionDownload = sectionDownload;
    this.sectionImages = sectionImages;
    this.sectionParams = sectionParams;
    this.tabLayout = tabLayout;
    this.tagColor = tagColor;
    this.tagSize = tagSize;
    this.tgProduct = tgProduct;
    this.tgSupport = tgSupport;
    this.toolbar = toolbar;
    this.toolbarDark = toolbarDark;
    this.tvArticleNumber = tvArticleNumber;
    this.tvBrandArticle = tvBrandArticle;
    this.tvCharacters = tvCharacters;
    this.tvCreateTime = tvCreateTime;
    this.tvDelistTime = tvDelistTime;
    this.tvDownloadNum = tvDownloadNum;
    this.tvExistingTime = tvExistingTime;
    this.tvImageIndex = tvImageIndex;
    this.tvMerchantAddress = tvMerchantAddress;
    this.tvMerchantName = tvMerchantName;
    this.tvNew = tvNew;
    this.tvOldPrice = tvOldPrice;
    this.tvPopularity = tvPopularity;
    this.tvPrice = tvPrice;
    this.tvStockComment = tvStockComment;
    this.tvStockHelp = tvStockHelp;
    this.tvStockNum = tvStockNum;
    this.tvStockTip = tvStockTip;
    this.tvStockWholesalePrice = tvStockWholesalePrice;
    this.tvTabImage = tvTabImage;
    this.tvTabStockImage = tvTabStockImage;
    this.tvTabVideo = tvTabVideo;
    this.tvTaobaoNum = tvTaobaoNum;
    this.tvUpdateTime = tvUpdateTime;
    this.tvWholesalePrice = tvWholesalePrice;
    this.viewHeaderBg = viewHeaderBg;
    this.gsyVideoPlayer = gsyVideoPlayer;
    this.layoutBanner = layoutBanner;
    this.layoutOrderTip = layoutOrderTip;
    this.loadingLayout = loadingLayout;
    this.rvProductDownloadLog = rvProductDownloadLog;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attaching, so the caller adds the root view to the screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_product_detail and builds its binding with the default
    // DataBindingComponent; when attachToRoot is true, the tree is added to root.
    return ViewDataBinding.<ActivityProductDetailBinding>inflateInternal(inflater, R.layout.activity_product_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityProductDetailBinding bind(@NonNull View view) {
    // Expects a view inflated from activity_product_detail; the result is cast to this type.
    return (ActivityProductDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_product_detail);
  }
}
