/*
 * Abstract ViewDataBinding holding 68 public final references to views of the detail layout, each
 * set once by the constructor and never reassigned. DetailBinding, the only subclass shown, finds
 * the views through its mapBindings array, casts them and passes them in. It also adds the
 * dirty-flag handling this class lacks. Field names often differ from the names of the view ids
 * they receive, so the id behind a field is found by tracing DetailBinding's slot table, as the
 * comments below do.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.CircleImageView;

/**
 * Fields are public, so callers reach views directly, for example binding.toolbar. Nothing here
 * checks for null: when DetailBinding finds no view for an id, the matching field holds null.
 */
public abstract class DetailBindingBase extends ViewDataBinding {
    /**
     * Receives slot 68, which comes from ViewIds.detailContainerLayout. That view must be a
     * FrameLayout, or DetailBinding's cast fails.
     */
    public final FrameLayout adContainer;
    /**
     * Receives slot 45, which comes from ViewIds.detailTitleText.
     */
    public final TextView tvStoreTitle;
    /**
     * These three ImageView fields come from slots 65, 17 and 34, that is, from
     * ViewIds.vip_service, detailBadgeImage and service_market.
     */
    public final ImageView layoutVipService;
    public final ImageView layoutServiceFeeTips;
    public final ImageView layoutServiceMarket;
    /**
     * The TextViews from here to viewCountText come from detail ids with matching names; for
     * example, nameText comes from ViewIds.detailNameText via slot 46. authorText (slot 42)
     * differs and comes from ViewIds.captionText.
     */
    public final TextView nameText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView statusText;
    public final TextView countText;
    public final TextView priceText;
    public final TextView descriptionText;
    public final TextView authorText;
    public final TextView ratingText;
    /**
     * Receives slot 9, which comes from ViewIds.detailThumbImage.
     */
    public final ImageView layoutServicePhone;
    public final TextView sourceText;
    /**
     * Receives slot 10, which comes from ViewIds.shop_decoration.
     */
    public final ImageView layoutShopDecoration;
    public final TextView likeText;
    public final TextView commentText;
    public final TextView viewCountText;
    /**
     * Receives slot 18, which comes from ViewIds.detailHeaderPanel.
     */
    public final LinearLayout layoutBannerEntry;
    /**
     * Receives slot 1, which comes from ViewIds.detailDividerView. It is typed as plain View, so
     * any widget class fits there.
     */
    public final View viewTopSpace;
    public final CircleImageView ivHeadimg;
    /**
     * These three ImageViews come from slots 5, 38 and 37, that is, from
     * ViewIds.detailFavoriteImage, detailShareIcon and user_info_layout.
     */
    public final ImageView layoutStatistics;
    public final ImageView layoutToolMenu;
    public final ImageView layoutUserInfo;
    /**
     * These three LinearLayouts come from slots 25, 20 and 27, that is, from
     * ViewIds.detailTagRowOne, detailTagRowTwo and detailTagRowThree.
     */
    public final LinearLayout layoutCertified;
    public final LinearLayout layoutCertifyRejected;
    public final LinearLayout layoutCertifyStatus;
    public final LinearLayout layoutCoupon;
    public final ConstraintLayout layoutPromotion;
    public final LinearLayout layoutCustomerService;
    public final ConstraintLayout layoutMessages;
    /**
     * layoutNewbie, layoutNoticeEntry and layoutOperatorManage come from slots 60, 56 and 36, that
     * is, from ViewIds.detailPanelTwo, detailPanelThree and detailPanelFour.
     */
    public final ConstraintLayout layoutNewbie;
    public final ConstraintLayout layoutNoticeEntry;
    public final ConstraintLayout layoutOperatorManage;
    public final ConstraintLayout layoutOrderCenter;
    public final LinearLayout layoutDataCenter;
    public final LinearLayout layoutFinance;
    /**
     * Receives slot 67, which comes from ViewIds.detailRecyclerList. Setting up its adapter and
     * layout manager is left to callers.
     */
    public final RecyclerView rvOperatorManage;
    /**
     * Receives slot 32, which comes from ViewIds.detailEmptyPanel.
     */
    public final ConstraintLayout layoutOrderMenu;
    public final LinearLayout layoutFollow;
    public final ConstraintLayout layoutProductManage;
    public final LinearLayout layoutHelpCenter;
    /**
     * Receives slot 19, which comes from ViewIds.relation_service.
     */
    public final LinearLayout layoutInside;
    /**
     * The four info labels come from ViewIds.detailInfoLabelOne to detailInfoLabelFour, via slots
     * 63, 62, 59 and 24.
     */
    public final TextView infoLabelOne;
    public final TextView infoLabelTwo;
    public final TextView infoLabelThree;
    public final TextView infoLabelFour;
    /**
     * Receives slot 6, which comes from ViewIds.tagCloud.
     */
    public final TagCloudView merchantTagView;
    public final Toolbar toolbar;
    /**
     * The btn fields are declared as TextView, so only TextView methods are available without a
     * cast. These five come from slots 26, 16, 21, 28 and 61, that is, from
     * ViewIds.detailLabelOne, detailLabelTwo, detailLabelThree, detailLabelFour and user_profile.
     */
    public final TextView btnCertifyContact;
    public final TextView btnHuoyuanwai;
    public final TextView btnReCertify;
    public final TextView btnServicePhone;
    public final TextView btnUserProfile;
    /**
     * The tv fields from here to tvServicePhone mostly come from the numbered detail labels. For
     * example, tvCertifyRejectReason comes from ViewIds.detailLabelSeven via slot 4, and
     * tvServicePhone comes from detailLabelFifteen via slot 13. tvMerchantHome comes from
     * merchant_home via slot 30.
     */
    public final TextView tvCertifyContactPhone;
    public final TextView tvCertifyRejectReason;
    public final TextView tvCertifyReviewing;
    public final TextView tvDaifaNum;
    public final TextView tvFollowNum;
    public final TextView tvMerchantHome;
    public final TextView tvProductNum;
    public final TextView tvSellerNum;
    public final TextView tvServiceFeeTips;
    public final TextView tvServicePhone;
    /**
     * Receives slot 39, which comes from ViewIds.store_profile.
     */
    public final TextView tvStoreInfo;
    /**
     * Receives slot 12, which comes from ViewIds.return_visit.
     */
    public final ConstraintLayout layoutReturnVisit;

    /**
     * Stores each argument unchanged in the field of the same name. The parameter order is what
     * DetailBinding relies on. Long runs of neighbours share one type, so exchanging two of them
     * still compiles but binds the wrong view. The third argument goes straight to
     * ViewDataBinding's constructor, which reads it as the number of observable fields to watch;
     * DetailBinding passes 0.
     */
    protected DetailBindingBase(Object component, View root, int dirtyFlags, FrameLayout adContainer,
                                TextView tvStoreTitle, ImageView layoutVipService, ImageView layoutServiceFeeTips, ImageView layoutServiceMarket,
                                TextView nameText, TextView dateText, TextView timeText, TextView statusText, TextView countText,
                                TextView priceText, TextView descriptionText, TextView authorText, TextView ratingText,
                                ImageView layoutServicePhone, TextView sourceText, ImageView layoutShopDecoration, TextView likeText, TextView commentText,
                                TextView viewCountText, LinearLayout layoutBannerEntry, View viewTopSpace, CircleImageView ivHeadimg,
                                ImageView layoutStatistics, ImageView layoutToolMenu, ImageView layoutUserInfo, LinearLayout layoutCertified,
                                LinearLayout layoutCertifyRejected, LinearLayout layoutCertifyStatus, LinearLayout layoutCoupon, ConstraintLayout layoutPromotion,
                                LinearLayout layoutCustomerService, ConstraintLayout layoutMessages, ConstraintLayout layoutNewbie,
                                ConstraintLayout layoutNoticeEntry, ConstraintLayout layoutOperatorManage, ConstraintLayout layoutOrderCenter,
                                LinearLayout layoutDataCenter, LinearLayout layoutFinance, RecyclerView rvOperatorManage, ConstraintLayout layoutOrderMenu,
                                LinearLayout layoutFollow, ConstraintLayout layoutProductManage, LinearLayout layoutHelpCenter, LinearLayout layoutInside,
                                TextView infoLabelOne, TextView infoLabelTwo, TextView infoLabelThree, TextView infoLabelFour,
                                TagCloudView merchantTagView, Toolbar toolbar, TextView btnCertifyContact, TextView btnHuoyuanwai,
                                TextView btnReCertify, TextView btnServicePhone, TextView btnUserProfile, TextView tvCertifyContactPhone,
                                TextView tvCertifyRejectReason, TextView tvCertifyReviewing, TextView tvDaifaNum, TextView tvFollowNum,
                                TextView tvMerchantHome, TextView tvProductNum, TextView tvSellerNum, TextView tvServiceFeeTips,
                                TextView tvServicePhone, TextView tvStoreInfo, ConstraintLayout layoutReturnVisit) {
        super(component, root, dirtyFlags);
        this.adContainer = adContainer;
        this.tvStoreTitle = tvStoreTitle;
        this.layoutVipService = layoutVipService;
        this.layoutServiceFeeTips = layoutServiceFeeTips;
        this.layoutServiceMarket = layoutServiceMarket;
        this.nameText = nameText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.countText = countText;
        this.priceText = priceText;
        this.descriptionText = descriptionText;
        this.authorText = authorText;
        this.ratingText = ratingText;
        this.layoutServicePhone = layoutServicePhone;
        this.sourceText = sourceText;
        this.layoutShopDecoration = layoutShopDecoration;
        this.likeText = likeText;
        this.commentText = commentText;
        this.viewCountText = viewCountText;
        this.layoutBannerEntry = layoutBannerEntry;
        this.viewTopSpace = viewTopSpace;
        this.ivHeadimg = ivHeadimg;
        this.layoutStatistics = layoutStatistics;
        this.layoutToolMenu = layoutToolMenu;
        this.layoutUserInfo = layoutUserInfo;
        this.layoutCertified = layoutCertified;
        this.layoutCertifyRejected = layoutCertifyRejected;
        this.layoutCertifyStatus = layoutCertifyStatus;
        this.layoutCoupon = layoutCoupon;
        this.layoutPromotion = layoutPromotion;
        this.layoutCustomerService = layoutCustomerService;
        this.layoutMessages = layoutMessages;
        this.layoutNewbie = layoutNewbie;
        this.layoutNoticeEntry = layoutNoticeEntry;
        this.layoutOperatorManage = layoutOperatorManage;
        this.layoutOrderCenter = layoutOrderCenter;
        this.layoutDataCenter = layoutDataCenter;
        this.layoutFinance = layoutFinance;
        this.rvOperatorManage = rvOperatorManage;
        this.layoutOrderMenu = layoutOrderMenu;
        this.layoutFollow = layoutFollow;
        this.layoutProductManage = layoutProductManage;
        this.layoutHelpCenter = layoutHelpCenter;
        this.layoutInside = layoutInside;
        this.infoLabelOne = infoLabelOne;
        this.infoLabelTwo = infoLabelTwo;
        this.infoLabelThree = infoLabelThree;
        this.infoLabelFour = infoLabelFour;
        this.merchantTagView = merchantTagView;
        this.toolbar = toolbar;
        this.btnCertifyContact = btnCertifyContact;
        this.btnHuoyuanwai = btnHuoyuanwai;
        this.btnReCertify = btnReCertify;
        this.btnServicePhone = btnServicePhone;
        this.btnUserProfile = btnUserProfile;
        this.tvCertifyContactPhone = tvCertifyContactPhone;
        this.tvCertifyRejectReason = tvCertifyRejectReason;
        this.tvCertifyReviewing = tvCertifyReviewing;
        this.tvDaifaNum = tvDaifaNum;
        this.tvFollowNum = tvFollowNum;
        this.tvMerchantHome = tvMerchantHome;
        this.tvProductNum = tvProductNum;
        this.tvSellerNum = tvSellerNum;
        this.tvServiceFeeTips = tvServiceFeeTips;
        this.tvServicePhone = tvServicePhone;
        this.tvStoreInfo = tvStoreInfo;
        this.layoutReturnVisit = layoutReturnVisit;
    }
}
