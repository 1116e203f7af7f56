/*
 * Exposes 28 views as final public fields: an app bar with a collapsing toolbar and toolbar, text
 * and image views, layouts, three recycler views, a progress bar, a CircleImageView and a
 * FrameLayout. ProfileBinding casts its mapped slots to these types and passes them in the
 * constructor's order. The fields are final, so a null passed in stays null for the binding's
 * life.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.component.widget.CircleImageView;

public abstract class ToolbarBindingBase extends ViewDataBinding {

    public final FrameLayout adContainer;
    public final AppBarLayout appBarLayout;
    public final TextView btnProfile;
    public final TextView btnFollowProduct;
    public final TextView btnFollowMerchant;
    public final ImageView ivTipClose;
    public final ImageView btnWebEntry;
    public final ImageView btnWebLink;
    /**
     * Typed as plain View, so code reading it gets no widget methods without a cast;
     * ProfileBinding fills it from slot 3, header_layout.
     */
    public final View statusBarSpace;
    public final CircleImageView ivHeadimg;
    /**
     * ProfileBinding fills this from slot 26, summary_layout. It is the one LinearLayout parameter
     * outside the run of four that starts at llExtraMenu.
     */
    public final LinearLayout llTip;
    public final ConstraintLayout sellerInfoPlaceholder;
    public final LinearLayout llExtraMenu;
    public final LinearLayout btnPublishMore;
    public final LinearLayout btnBrowseHistory;
    public final LinearLayout btnSetting;
    /**
     * ProfileBinding fills this from slot 25, btn_message, cast to ProgressBar; a view of another
     * type there throws ClassCastException in that constructor.
     */
    public final ProgressBar btnMessage;
    public final RecyclerView rvItems;
    public final RecyclerView rvOrderMenu;
    public final RecyclerView rvExtraMenu;
    /**
     * ProfileBinding supplies this from slot 16, toolbar. collapsingToolbar comes from slot 2 and
     * appBarLayout from slot 1.
     */
    public final Toolbar toolbar;
    public final CollapsingToolbarLayout collapsingToolbar;
    /**
     * tvBalance begins the six-TextView run; ProfileBinding passes slots 13, 15, 11, 9, 5 and 6
     * into it, in that order.
     */
    public final TextView tvBalance;
    public final TextView tvFollowingProductNum;
    public final TextView tvFollowingSupplierNum;
    public final TextView tvOauthShopNum;
    public final TextView tvUserType;
    public final TextView tvUsername;

    /**
     * This parameter order is the contract with subclasses. Runs of same-typed parameters compile
     * in any order: btnProfile through btnFollowMerchant, the three ImageViews, the four LinearLayouts,
     * the three RecyclerViews and the six trailing TextViews. A misordered call therefore only
     * shows as the wrong view in a field. statusBarSpace is typed View, so it accepts any view at all.
     */
    protected ToolbarBindingBase(Object bindingComponent, View root, int localFieldCount
        , FrameLayout adContainer
        , AppBarLayout appBarLayout
        , TextView btnProfile
        , TextView btnFollowProduct
        , TextView btnFollowMerchant
        , ImageView ivTipClose
        , ImageView btnWebEntry
        , ImageView btnWebLink
        , View statusBarSpace
        , CircleImageView ivHeadimg
        , LinearLayout llTip
        , ConstraintLayout sellerInfoPlaceholder
        , LinearLayout llExtraMenu
        , LinearLayout btnPublishMore
        , LinearLayout btnBrowseHistory
        , LinearLayout btnSetting
        , ProgressBar btnMessage
        , RecyclerView rvItems
        , RecyclerView rvOrderMenu
        , RecyclerView rvExtraMenu
        , Toolbar toolbar
        , CollapsingToolbarLayout collapsingToolbar
        , TextView tvBalance
        , TextView tvFollowingProductNum
        , TextView tvFollowingSupplierNum
        , TextView tvOauthShopNum
        , TextView tvUserType
        , TextView tvUsername
    ) {
        // localFieldCount sizes ViewDataBinding's observer table; ProfileBinding passes 0, so
        // nothing is tracked.
        super(bindingComponent, root, localFieldCount);
        // Each assignment depends only on its own parameter, so their order carries no meaning;
        // only the parameter order binds subclasses.
        this.adContainer = adContainer;
        this.appBarLayout = appBarLayout;
        this.btnProfile = btnProfile;
        this.btnFollowProduct = btnFollowProduct;
        this.btnFollowMerchant = btnFollowMerchant;
        this.ivTipClose = ivTipClose;
        this.btnWebEntry = btnWebEntry;
        this.btnWebLink = btnWebLink;
        this.statusBarSpace = statusBarSpace;
        this.ivHeadimg = ivHeadimg;
        this.llTip = llTip;
        this.sellerInfoPlaceholder = sellerInfoPlaceholder;
        this.llExtraMenu = llExtraMenu;
        this.btnPublishMore = btnPublishMore;
        this.btnBrowseHistory = btnBrowseHistory;
        this.btnSetting = btnSetting;
        this.btnMessage = btnMessage;
        this.rvItems = rvItems;
        this.rvOrderMenu = rvOrderMenu;
        this.rvExtraMenu = rvExtraMenu;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbar;
        this.tvBalance = tvBalance;
        this.tvFollowingProductNum = tvFollowingProductNum;
        this.tvFollowingSupplierNum = tvFollowingSupplierNum;
        this.tvOauthShopNum = tvOauthShopNum;
        this.tvUserType = tvUserType;
        this.tvUsername = tvUsername;
    }

}
