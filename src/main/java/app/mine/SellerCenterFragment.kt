/*
 * Drives a seller's personal-center screen: toolbar and inset handling, user and seller stats,
 * three menu grids, a banner ad, QR scanning and avatar changes. onBindingCreated wires the
 * observers first and then builds each section, showing any seller info already cached so the
 * screen is filled before network replies arrive. onResume asks the view models for fresh user,
 * balance and throttled seller data, and their LiveData observers write the results back into the
 * binding. The ad handle, scan launcher and avatar picker each run through callbacks that check
 * the binding again, because the view may be gone by the time they fire.
 */
package app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.constant.ValueIds
import app.databinding.ToolbarBindingBase
import app.di.ServiceLocator
import app.helper.Analytics
import app.launchdialog.TopInsetListener
import app.navigation.AppNavigator
import app.navigation.StoreUtils
import app.scan.QrResultParser as ScanResultParser
import app.ui.ImageLoader
import app.util.DensityUtils
import app.viewmodel.UserViewModel as ApiUserViewModel
import app.viewmodel2.HomeViewModel
import app.viewmodel2.UserViewModel
import com.evrafen.basic.base.BaseActivity
import com.qualedex.application.K3Application
import com.qualedex.application.ad.AdHandle
import com.qualedex.application.ad.AdSdkManager
import com.qualedex.application.ad.AdView
import com.qualedex.application.ad.BannerAdListener
import com.qualedex.application.ad.NoopAdHandle
import com.qualedex.application.model.ItemsBean
import com.qualedex.application.model.SellerInfo
import com.qualedex.application.ui.base.BasePickImageFragment
import com.qualedex.application.ui.browser.MyBrowseProductListActivity
import com.qualedex.application.ui.follow.MyFollowMerchantListActivity
import com.qualedex.application.ui.follow.MyFollowProductListActivity
import com.qualedex.application.ui.login.LoginScopeTag
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import com.qualedex.application.ui.setting.PublishMoreActivity
import com.qualedex.application.ui.setting.SettingActivity
import com.qualedex.application.ui.user.MyProfileActivity
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration
import kotlin.math.roundToInt

class SellerCenterFragment : BasePickImageFragment<ToolbarBindingBase>(LayoutIds.fragment_seller_center),
    View.OnClickListener,
    TopInsetListener {
    /**
     * Last top inset reported by onTopInsetChanged; setupToolbar uses it only when it is positive
     * and otherwise falls back to the status bar height.
     */
    private var insetTop = 0
    /**
     * Toolbar base height without any inset, read once by cacheToolbarHeight; 0 means it has not
     * been read yet.
     */
    private var toolbarHeight = 0
    private var toolbarPaddingTop = 0
    private val userViewModel by lazy { obtainViewModel(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java) }
    private val apiService by lazy { ServiceLocator.get(ApiUserViewModel::class.java) }
    /**
     * The scope key includes hashCode(), so each fragment instance gets its own HomeViewModel
     * rather than sharing one with other screens.
     */
    private val mineViewModel by lazy {
        obtainViewModel(
            "MINE_${hashCode()}", HomeViewModel::class.java
        )
    }
    private val orderMenuAdapter = ItemsBeanAdapter()
    private val itemsAdapter = ItemsBeanAdapter()
    private var ad: AdView? = null
    private var menuAdapter: ItemsBeanAdapter? = null
    /**
     * Time of the last seller-info request, used by onResume to allow at most one refresh per 30
     * seconds while info is cached.
     */
    private var lastRefreshTime: Long = 0

    /**
     * Starts as a no-op handle, so onDestroyView can call destroy() without a null check even if
     * loadAd never assigned a real handle.
     */
    private var adHandle: AdHandle = NoopAdHandle

    private fun startScanWithPermission() {
        requestPermissionThen(StringIds.permission_camera_scan) {
            openScanner()
        }
    }

    /**
     * Returns without running the action if the host is not a BaseActivity; otherwise the action
     * is passed to checkAndRequestPermissions as its callback, with the camera title and the given
     * rationale string.
     */
    private fun requestPermissionThen(rational: Int, action: () -> Unit) {
        val baseActivity = activity as? BaseActivity ?: return
        baseActivity.checkAndRequestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            getString(StringIds.permission_camera_title),
            getString(rational)
        ) {
            action()
        }
    }

    private fun openScanner() {
        Analytics.onEvent(activity, "head_sao")
        scanLauncher.launch(Intent(requireContext(), QRCodeScanActivity::class.java))
    }

    private fun refreshAvatar() {
        val b = binding ?: return
        val user = K3Application.getInstance().userManager.getCurrentUser() ?: return
        ImageLoader.loadCircle(requireContext(), b.ivHeadimg, user.avatar ?: "", DrawableIds.defaultAvatar)
    }

    private fun refreshUserInfo() {
        val b = binding ?: return
        val user = K3Application.getInstance().userManager.getCurrentUser() ?: return
        ImageLoader.loadCircle(requireContext(), b.ivHeadimg, user.avatar ?: "", DrawableIds.defaultAvatar)
        b.tvUsername.isVisible = true
        b.tvUsername.text = user.username ?: ""
        b.tvUserType.text = "网销卖家"
    }

    /**
     * Registered in a property initializer because registerForActivityResult must be called before
     * the fragment is created; a result is forwarded only when it is RESULT_OK and the parsed
     * string is non-empty.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val uriString = ScanResultParser.parse(result.data)
                if (!uriString.isNullOrEmpty()) {
                    mineViewModel.requestScanner(uriString)
                }
            }
        }


    /**
     * The bottom inset is ignored. The new top is stored even when there is no view, so a later
     * setupToolbar can pick it up.
     */
    override fun onTopInsetChanged(top: Int, bottom: Int) {
        runIfAdded {
            insetTop = top
            binding?.let { applyInsets(it, top) }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.iv_headimg -> {
                Analytics.onEvent(activity, "headportrait")
                // The chosen image comes back through onImageSelected.
                showPickDialog(123, true)
            }
            ViewIds.btn_profile -> {
                startActivity(Intent(requireContext(), MyProfileActivity::class.java))
            }
            ViewIds.btn_follow_product -> {
                startActivity(Intent(requireContext(), MyFollowProductListActivity::class.java))
            }
            ViewIds.btn_follow_merchant -> {
                startActivity(Intent(requireContext(), MyFollowMerchantListActivity::class.java))
            }
            ViewIds.btn_web_entry -> {
                AppNavigator.openH5Url(activity, ValueIds.WEB_ENTRY_URL)
            }
            ViewIds.btn_publish_more -> {
                startActivity(Intent(requireContext(), PublishMoreActivity::class.java))
            }
            ViewIds.btn_web_link -> {
                AppNavigator.openH5Url(activity, ValueIds.WEB_LINK_URL)
            }
            ViewIds.btn_browse_history -> {
                startActivity(Intent(requireContext(), MyBrowseProductListActivity::class.java))
            }
            ViewIds.btn_setting -> {
                startActivity(Intent(requireContext(), SettingActivity::class.java))
            }
            ViewIds.btn_message -> {
                Analytics.onEvent(activity, "sellercentermsg")
                AppNavigator.openMessages(activity)
            }
        }
    }

    /**
     * Releases the ad before the view goes, then resets the handle so a second destroy does
     * nothing.
     */
    override fun onDestroyView() {
        adHandle.destroy()
        adHandle = NoopAdHandle
        ad = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (K3Application.getInstance().userManager.isLoggedIn()) {
            userViewModel.requestUserInfo()
            userViewModel.requestCheckUserBalance()
            val now = System.currentTimeMillis()
            // Seller info is always requested when nothing is cached; otherwise only after 30 s,
            // e.g. a refresh at t=0 makes a resume at t=10 s skip and a resume at t=31 s request
            // again.
            if (K3Application.getInstance().userManager.sellerInfo == null ||
                now - lastRefreshTime > 30_000
            ) {
                lastRefreshTime = now
                userViewModel.requestSellerInfo(false)
            }
        }
    }

    override fun onBindingCreated(binding: ToolbarBindingBase) {
        // Observers are attached first so replies to requests made during setup are not missed.
        observeViewModels()
        setupToolbar(binding)
        bindClickListeners(binding)
        setupOrderMenu(binding)
        setupItemsGrid(binding)
        setupOptionalGrid(binding)
        loadAd()
        refreshUserInfo()
        // Shows cached seller info at once; observeViewModels keeps it current afterwards.
        val sellerInfo = K3Application.getInstance().userManager.sellerInfo
        if (sellerInfo != null) {
            updateSellerInfo(sellerInfo)
        }
    }

    private fun clearAd() {
        binding?.adContainer?.removeAllViews()
        binding?.adContainer?.isGone = true
        ad = null
    }

    private fun loadAd() {
        val activity = activity ?: return
        // For a 1080 px wide screen, h = 1080 / 6.4 = 168.75, which rounds to 169 px.
        val w = DensityUtils.getScreenWidth()
        // Banner keeps a fixed 6.4:1 aspect ratio
        val h = (w / 6.4f).roundToInt()
        adHandle = AdSdkManager.loadPersonalCenterBannerAd2(
            activity, w, object : BannerAdListener {
                override fun onAdLoaded(view: AdView) {
                    val b = binding ?: return
                    // Destroys any ad shown before, so a repeated load does not leave the old view
                    // alive.
                    ad?.destroy()
                    ad = view
                    (view.view.parent as? ViewGroup)?.removeView(view.view)
                    b.adContainer.removeAllViews()
                    b.adContainer.isVisible = true
                    b.adContainer.addView(
                        view.view, RelativeLayout.LayoutParams(w, h)
                    )
                }

                override fun onError(code: Int?, message: String?) {
                    clearAd()
                }

                override fun onAdShown(view: AdView) {}

                // A clicked ad is destroyed and the container is hidden, so it is not shown again
                // until the next loadAd.
                override fun onAdClicked(view: AdView) {
                    view?.destroy()
                    clearAd()
                }
            }
        )
    }

    private fun setupToolbar(binding: ToolbarBindingBase) {
        cacheToolbarHeight(binding)
        // Before any inset callback arrives, insetTop is 0, so the status bar height is used
        // instead.
        applyInsets(binding, insetTop.takeIf { it > 0 } ?: DensityUtils.getStatusBarHeight())
        binding.toolbar.setNavigationOnClickListener { startScanWithPermission() }
    }

    private fun cacheToolbarHeight(binding: ToolbarBindingBase) {
        // The guard keeps the base height from being read again after applyInsets has already
        // added the inset to it, which would count the inset twice.
        if (toolbarHeight > 0) return
        // A height of 0 or less (e.g. WRAP_CONTENT, which is negative) falls back to 56 dp.
        toolbarHeight = binding.toolbar.layoutParams.height.takeIf { it > 0 } ?: DensityUtils.dp2px(56f)
        toolbarPaddingTop = binding.toolbar.paddingTop
    }

    /**
     * Grows the toolbar by the inset and pushes its content down: with a base height of 168 px,
     * base padding 0 and top 72, the height becomes 240 and the top padding 72. The spacer is set
     * to 48 dp plus the inset.
     */
    private fun applyInsets(binding: ToolbarBindingBase, top: Int) {
        binding.root.setPadding(0, 0, 0, 0)
        binding.statusBarSpace.layoutParams = LinearLayout.LayoutParams(1, DensityUtils.dp2px(48f) + top)
        binding.toolbar.setPadding(
            binding.toolbar.paddingLeft,
            toolbarPaddingTop + top,
            binding.toolbar.paddingRight,
            binding.toolbar.paddingBottom
        )
        val layoutParams = binding.toolbar.layoutParams
        val height = toolbarHeight + top
        // Setting the layout params again only when the height changed avoids a needless relayout
        // on repeated callbacks.
        if (layoutParams.height != height) {
            layoutParams.height = height
            binding.toolbar.layoutParams = layoutParams
        }
    }

    private fun bindClickListeners(binding: ToolbarBindingBase) {
        // The tip close button hides only the tip bar; every other button is routed through
        // onClick by view id.
        binding.ivTipClose.setOnClickListener { binding.llTip.isGone = true }
        arrayOf(
            binding.btnProfile,
            binding.btnFollowProduct,
            binding.btnFollowMerchant,
            binding.ivHeadimg,
            binding.btnWebEntry,
            binding.btnPublishMore,
            binding.btnWebLink,
            binding.btnBrowseHistory,
            binding.btnSetting,
            binding.btnMessage
        ).forEach { it.setOnClickListener(this) }
    }

    private fun setupOrderMenu(binding: ToolbarBindingBase) {
        // Four fixed entries, each holding a label, an icon and a URL opened in the web view when
        // tapped.
        orderMenuAdapter.setItems(
            listOf(
                ItemsBean("订单管理", DrawableIds.ic_order_manage, ValueIds.ORDER_MANAGE_URL),
                ItemsBean("导入订单", DrawableIds.ic_import_order, ValueIds.IMPORT_ORDER_URL),
                ItemsBean("发货单", DrawableIds.ic_delivery_note, ValueIds.DELIVERY_NOTE_URL),
                ItemsBean("充值提现", DrawableIds.ic_recharge_withdraw, ValueIds.RECHARGE_WITHDRAW_URL)
            )
        )
        // A tap on a position with no item or no URL does nothing.
        orderMenuAdapter.setOnItemClickListener { _, _, position ->
            orderMenuAdapter.getItem(position)?.url?.let { url ->
                AppNavigator.openH5Url(activity, url)
            }
        }
        binding.rvOrderMenu.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // Four columns, which matches the column count given to the spacing decoration.
            layoutManager = GridLayoutManager(requireContext(), 4)
            addItemDecoration(GridSpacingItemDecoration(requireContext(), 4, 8, false))
            adapter = orderMenuAdapter
        }
    }

    /**
     * Only click handling is set here; the items come from updateSellerInfo.
     */
    private fun setupItemsGrid(binding: ToolbarBindingBase) {
        itemsAdapter.setOnItemClickListener { _, _, position ->
            itemsAdapter.getItem(position)?.url?.let { url ->
                AppNavigator.openH5Url(activity, url)
            }
        }
        binding.rvItems.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(requireContext(), 4)
            addItemDecoration(GridSpacingItemDecoration(requireContext(), 4, 8, false))
            adapter = itemsAdapter
        }
    }

    /**
     * The extra menu appears only when StoreUtils enables it, and its items come from
     * StoreUtils.parseItems(); otherwise the whole block is hidden.
     */
    private fun setupOptionalGrid(binding: ToolbarBindingBase) {
        if (StoreUtils.isExtraMenuEnabled()) {
            binding.llExtraMenu.isVisible = true
            val gridAdapter = ItemsBeanAdapter()
            val listBean = StoreUtils.parseItems()
            gridAdapter.setItems(listBean)
            gridAdapter.setOnItemClickListener { _, _, position ->
                gridAdapter.getItem(position)?.url?.let { url ->
                    AppNavigator.openH5Url(activity, url)
                }
            }
            // The adapter is also stored in menuAdapter; a new one is built each time the view is
            // created.
            menuAdapter = gridAdapter
            binding.rvExtraMenu.apply {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = GridLayoutManager(requireContext(), 4)
                addItemDecoration(GridSpacingItemDecoration(requireContext(), 4, 10, false))
                adapter = gridAdapter
            }
        } else {
            binding.llExtraMenu.isGone = true
        }
    }

    private fun observeViewModels() {
        // After a login state change, the header is redrawn and cached seller info is shown again.
        apiService.loginState.observe(viewLifecycleOwner) {
            refreshUserInfo()
            val sellerInfo = K3Application.getInstance().userManager.sellerInfo
            if (sellerInfo != null) {
                updateSellerInfo(sellerInfo)
            }
        }
        userViewModel.sellerInfo.observe(viewLifecycleOwner) { info ->
            updateSellerInfo(info)
        }
        // This fires after requestModifyAvatar succeeds; the new image is reloaded from the
        // current user.
        userViewModel.avatar.observe(viewLifecycleOwner) {
            toast("头像修改成功")
            refreshAvatar()
        }
        userViewModel.userBalance.observe(viewLifecycleOwner) {
            binding?.tvBalance?.text = it.toString()
        }
        // Errors are routed by type. A seller-info failure also hides the placeholder, so it does
        // not stay on screen.
        userViewModel.errorEvent.observe(viewLifecycleOwner) {
            when (it?.type) {
                "seller_info" -> {
                    binding?.sellerInfoPlaceholder?.isGone = true
                    toast(it.msg)
                }

                "modify_avatar" -> {
                    toast(it.msg)
                }

                else -> {}
            }
        }
        mineViewModel.scanResult.observe(viewLifecycleOwner) {
            it?.let { scan -> AppNavigator.dispatchAppAction(activity, scan.type, scan.data) }
        }
        // Only scanner errors are shown; other types from this view model are ignored.
        mineViewModel.errorResult.observe(viewLifecycleOwner) {
            if (it.type == "scanner") {
                toast(it.msg)
            }
        }
    }

    private fun updateSellerInfo(info: SellerInfo) {
        val b = binding ?: return
        b.sellerInfoPlaceholder.isGone = true
        b.tvFollowingSupplierNum.text = info.following_supplier_num.toString()
        b.tvFollowingProductNum.text = info.following_product_num.toString()
        b.tvOauthShopNum.text = info.oauth_shop_num.toString()

        // Null items clear the grid instead of keeping the old entries.
        itemsAdapter.setItems(info.items ?: listOf())
    }

    /**
     * Resolving the path runs off the main thread; the dialog is closed and the result handled
     * back on the main thread. An empty path counts as failure, while a non-empty one starts the
     * upload, which reports through the avatar and errorEvent observers.
     */
    override fun onImageSelected(uri: Uri, requestCode: Int) {
        showLoadingDialogRes(StringIds.image_processing, false)
        DensityUtils.executeAsync {
            val file = resolveUriPath(uri)
            DensityUtils.runOnMain {
                dismissLoadingDialog()
                if (file.isNotEmpty()) {
                    userViewModel.requestModifyAvatar(file)
                } else {
                    toast("图片处理失败")
                }
            }
        }
    }

    companion object
}
