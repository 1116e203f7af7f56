/*
 * Shows a paged, filterable merchant list and handles each row's map, follow and contact buttons.
 * Two view models, looked up under keys built from this instance, do the network work. The
 * merchant one serves list pages and follow toggles, and the user one serves contact-info lookups.
 * A filter change writes into filterParams or sortType and then calls refreshData. loadPage sends
 * the serialized filters and stores the returned requestId, which the observers compare against so
 * that replies to older requests are dropped. A contact lookup branches on its result code into a
 * captcha retry, a countdown, a sheet of contact options or a toast, and merchantId remembers
 * which row to retry.
 */
package app.merchant

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.qualedex.application.K3Application
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.view.MerchantListFilterToolbar
import com.qualedex.component.widget.StatusLayout
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qualedex.application.R
import app.base.viewmodel.LoadingState
import databinding.MerchantListBinding
import app.dialog.ActionSheetDialog
import app.dialog.CaptchaDialog
import app.dialog.CountdownDialog
import app.dialog.DialogFactory
import app.helper.Analytics
import app.helper.AppJumpUtils
import app.launchdialog.TopInsetListener
import app.navigation.AppNavigator
import app.ui.list.MerchantAdapter
import app.util.DensityUtils
import app.util.DeviceIdHelper
import app.viewmodel2.MerchantContactInfoResult
import app.viewmodel2.MerchantRequestError
import app.viewmodel2.MerchantViewModel
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import kotlin.math.abs

class MerchantListFragment : BaseListFragment<MerchantListBinding, Merchant, MerchantAdapter>(
    R.layout.fragment_merchant
), TopInsetListener {

    /**
     * The key includes hashCode(), so each fragment instance asks for its own key instead of
     * sharing one with another instance. The lookup is lazy, so it happens on first use in
     * observeViewModels.
     */
    private val merchantScope by lazy {
        obtainViewModel("merchant_fragment_scope_${hashCode()}", MerchantViewModel::class.java)
    }
    private val userScope by lazy {
        obtainViewModel("merchant_fragment_user_scope_${hashCode()}", UserViewModel::class.java)
    }

    private val merchantAdapter: MerchantAdapter by lazy {
        MerchantAdapter()
    }

    /**
     * Holds filter values under "district" and "supplier_type". A cleared filter removes its
     * entry, and AppJumpUtils.mapToString serializes the whole map on every page load.
     */
    private val filterParams = hashMapOf<String, String>()
    /**
     * Set by filter type 2 and passed as-is to the list request. It is null or empty when no sort
     * is chosen.
     */
    private var sortType: String? = null
    /**
     * The id returned by the latest requestMerchantList call. List results and list errors
     * carrying any other id are ignored, so a slow reply for an older filter cannot overwrite a
     * newer page.
     */
    private var requestId = 0L
    /**
     * The uid of the last merchant whose contact button was tapped. The captcha callback reads it
     * to resend the request with the captcha key.
     */
    private var merchantId: String? = null
    /**
     * The base toolbar height without the status bar inset. It is computed once by
     * initToolbarHeight, and 0 means it has not been measured yet.
     */
    private var toolbarHeight = 0
    /**
     * The toolbar's top padding captured before any inset is added. Repeated inset callbacks add
     * the status bar height to this original value, so the padding does not stack.
     */
    private var toolbarPaddingTop = 0

    /**
     * Observers are attached before loadInitialData starts the first request, so its result
     * reaches setListData. initSearchBar calls initToolbarHeight, which records the toolbar
     * padding before onTopInsetChanged can change it.
     */
    override fun initListData(binding: MerchantListBinding) {
        observeViewModels()
        initSearchBar(binding)
        initAppBar(binding)
        initFilterView(binding)
        // Child clicks are routed by the clicked view's id. A null view gives a null id, which
        // matches no branch in onRowAction.
        merchantAdapter.setOnItemChildClickListener { v, position -> onRowAction(v?.id, merchantAdapter.getItem(position)) }
        binding.statusLayout.setEmptyMessage(getString(R.string.status_empty))
        loadInitialData()
    }

    override fun loadPage(page: Int) {
        pageIndex = page

        // Page 1 is a refresh, so load-more is switched off for it.
        if (page == 1) {
            getBinding()?.refreshLayout?.setEnableLoadMore(false)
        }

        // The full-screen loading state appears only while the list is still empty. A
        // pull-to-refresh over existing rows keeps them visible.
        if (page == 1 && adapter.getDataCount() == 0) {
            showInitialLoading()
        }

        val city = AppJumpUtils.mapToString(filterParams)!!
        // Each call overwrites requestId, so the observers accept only the latest request's result
        // or error.
        requestId = merchantScope.requestMerchantList(page, city, sortType)
    }

    override fun getRecyclerView(binding: MerchantListBinding): RecyclerView {
        return binding.recyclerView
    }

    override fun getRefreshLayout(binding: MerchantListBinding): SmartRefreshLayout {
        return binding.refreshLayout
    }

    override fun getScrollTopView(binding: MerchantListBinding): View {
        return binding.btnScrollTop
    }

    override fun getStatusLayout(binding: MerchantListBinding): StatusLayout {
        return binding.statusLayout
    }

    /**
     * This can run many times with the same outcome. The base height and padding are cached once,
     * so each call sets the top padding to the original value plus statusBarHeight and the height
     * to toolbarHeight plus statusBarHeight. For example, a 24px inset gives base + 24px on every
     * call rather than growing each time.
     */
    override fun onTopInsetChanged(statusBarHeight: Int, navigationBarHeight: Int) {
        runIfAdded {
            val binding = getBinding() ?: return@runIfAdded

            initToolbarHeight(binding)
            // Root padding is cleared so the inset is applied only once, through the toolbar.
            binding.root.setPadding(0, 0, 0, 0)
            binding.toolbar.setPadding(
                binding.toolbar.paddingLeft,
                toolbarPaddingTop + statusBarHeight,
                binding.toolbar.paddingRight,
                binding.toolbar.paddingBottom
            )
            binding.toolbar.applyViewHeight(toolbarHeight + statusBarHeight)
        }
    }

    override fun configRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(
            SpaceItemDecoration(requireContext(), 1, 10, 0, false)
        )
    }

    override fun configRecyclerDecoration(recyclerView: RecyclerView) {
        // The 15dp horizontal inset goes on the RecyclerView itself, so every row is indented
        // equally on both sides.
        val padding = DensityUtils.dp2px(15f)
        recyclerView.setPadding(padding, 0, padding, 0)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override val adapter: MerchantAdapter
        get() = merchantAdapter

    /** The row's map, follow (login first) and contact buttons; merchantId is kept for the captcha retry. */
    private fun onRowAction(id: Int?, item: Merchant) {
        when (id) {
            R.id.btnMap -> AppNavigator.openMerchantMap(requireActivity(), item)
            // Following requires login. The delta is -1 to unfollow an already followed merchant
            // and 1 otherwise, and the resulting merchantFollow event reloads page 1.
            R.id.btnFollow -> if (K3Application.getInstance().userManager.isLogin()) {
                merchantScope.requestMerchantFollow(item.uid, if (item.isFollow) -1 else 1)
            } else AppNavigator.openLogin(requireActivity())
            R.id.btnContact -> {
                // Stored before the request so that a 101 reply can resend for the same merchant.
                // The first attempt sends no captcha key.
                merchantId = item.uid
                userScope.requestMerchantContactInfo(item.uid, null)
            }
        }
    }

    /**
     * A list error goes to handleListRequestError only when it belongs to the current requestId. A
     * follow error is always toasted, and any other type is ignored.
     */
    private fun handleMerchantAction(result: MerchantRequestError?) {
        result ?: return
        when (result.type) {
            "merchant_list" -> {
                if (result.requestId == requestId) {
                    handleListRequestError(result.code, result.msg)
                }
            }

            "merchant_follow" -> {
                toast(result.msg)
            }
        }
    }

    /**
     * Only "merchant_contact_info" errors from the user view model are toasted. Every other type
     * is dropped.
     */
    private fun handleContactInfoEvent(result: UserRequestError?) {
        result ?: return
        when (result.type) {
            "merchant_contact_info" -> {
                toast(result.msg)
            }
        }
    }

    /**
     * Branches on result.code. 101 opens a captcha dialog whose callback repeats the contact
     * request with the entered key. 111 starts a countdown of data.retry_after. 200 and 0 both
     * count as success and open the contact sheet. Any other code, or a missing data payload,
     * falls back to toasting msg when it is non-empty.
     */
    private fun handleContactResponse(result: MerchantContactInfoResult?) {
        result ?: return

        when (result.code) {
            101 -> {
                val captchaDialog = CaptchaDialog(requireActivity())
                captchaDialog.setCallback { captchaKey ->
                    if (!merchantId.isNullOrEmpty()) {
                        userScope.requestMerchantContactInfo(merchantId!!, captchaKey)
                    } else if (result.msg.isNotEmpty()) {
                        toast(result.msg)
                    }
                }
                captchaDialog.show()
            }

            111 -> {
                val data = result.data
                if (data != null) {
                    val countdownDialog = CountdownDialog(requireActivity())
                    countdownDialog.setTitleText("提示")
                    countdownDialog.setMessageText(result.msg)
                    countdownDialog.startCountdown(data.retry_after)
                } else if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }

            200, 0 -> {
                val data = result.data
                if (data != null) {
                    showContactDialog(data)
                } else if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }

            else -> {
                if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }
        }
    }

    /**
     * Adds one entry for each non-empty contact field, in a fixed order: mobile, landline, QQ,
     * then WeChat. The phone entries pass the number to DeviceIdHelper.dial. The QQ and WeChat
     * entries copy the id to the clipboard and then show a confirmation dialog. If every field is
     * empty, the sheet shows only its title and message.
     */
    private fun showContactDialog(info: SupplierContactInfo) {
        val actionSheet = ActionSheetDialog(requireActivity())
        actionSheet.setTitle("联系商家")
        actionSheet.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调")

        // 手机
        if (!TextUtils.isEmpty(info.mobile)) {
            actionSheet.addColoredItem(
                "拨打电话:${info.mobile}",
                ActionSheetDialog.ActionColor.Blue
            ) { _ ->
                DeviceIdHelper.dial(requireActivity(), info.mobile)
            }
        }

        // 座机
        if (!TextUtils.isEmpty(info.phone)) {
            actionSheet.addColoredItem(
                "拨打电话:${info.phone}",
                ActionSheetDialog.ActionColor.Blue
            ) { _ ->
                DeviceIdHelper.dial(requireActivity(), info.phone)
            }
        }

        // QQ
        if (!TextUtils.isEmpty(info.qq)) {
            actionSheet.addColoredItem(
                "QQ:${info.qq}",
                ActionSheetDialog.ActionColor.Blue
            ) { _ ->
                AppJumpUtils.copyToClipboard(requireActivity(), info.qq)
                DialogFactory.createSingleButtonDialog(
                    requireActivity(), "好的", {
                    }, "复制成功",
                    "请前往手机QQ中加为QQ好友联系商家"
                ).show()
            }
        }

        // 微信
        if (!TextUtils.isEmpty(info.wx)) {
            actionSheet.addColoredItem(
                "微信:${info.wx}",
                ActionSheetDialog.ActionColor.Blue
            ) { _ ->
                AppJumpUtils.copyToClipboard(requireActivity(), info.wx)
                DialogFactory.createSingleButtonDialog(
                    requireActivity(),
                    "好的", null, "复制成功",
                    "请前往手机微信中添加为好友联系商家"
                ).show()
            }
        }

        actionSheet.show()
    }

    /**
     * After toolbarHeight becomes positive, later calls return at once, so the padding captured
     * here keeps its pre-inset value.
     */
    private fun initToolbarHeight(binding: MerchantListBinding) {
        if (toolbarHeight > 0) {
            return
        }

        // A non-positive layout height, such as the negative MATCH_PARENT or WRAP_CONTENT
        // constants, falls back to 56dp.
        toolbarHeight = if (binding.toolbar.layoutParams.height > 0) {
            binding.toolbar.layoutParams.height
        } else {
            DensityUtils.dp2px(56f)
        }
        toolbarPaddingTop = binding.toolbar.paddingTop
    }

    /**
     * verticalOffset is zero or negative while the bar collapses. The tvSearch shortcut shows once
     * its absolute value reaches 96 pixels and hides again below that.
     */
    private fun initAppBar(binding: MerchantListBinding) {
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _: AppBarLayout, verticalOffset: Int ->
                binding.tvSearch.isVisible = abs(verticalOffset) >= 96
            }
        )
    }

    /**
     * Type 1 sets "district" to "key:name", type 2 sets sortType, and type 3 sets "supplier_type".
     * A null value or an empty key clears that filter. Analytics events fire only for non-empty
     * selections, but every change, cleared ones included, ends in refreshData(true).
     */
    private fun initFilterView(binding: MerchantListBinding) {
        binding.filterToolbar.setFilterMenu(K3Application.getInstance().settingConfigManager.getMerchantMenu())
        binding.filterToolbar.setOnSelectClickListener(object : MerchantListFilterToolbar.OnSelectedListener {
            override fun onFilterChanged(type: Int, value: KeyValue?) {
                when (type) {
                    1 -> {
                        if (value != null && !TextUtils.isEmpty(value.key)) {
                            Analytics.onEventWithLabel(
                                requireActivity(),
                                "seller_area",
                                value.name
                            )
                            filterParams["district"] = "${value.key}:${value.name}"
                        } else {
                            filterParams.remove("district")
                        }
                    }

                    2 -> {
                        sortType = value?.key
                        if (!sortType.isNullOrEmpty()) {
                            Analytics.onEventWithLabel(
                                requireActivity(),
                                "seller_sort",
                                sortType!!
                            )
                        }
                    }

                    3 -> {
                        if (value != null && !TextUtils.isEmpty(value.key)) {
                            Analytics.onEventWithLabel(
                                requireActivity(),
                                "seller_attribute_screen",
                                value.key
                            )
                            filterParams["supplier_type"] = value.key
                        } else {
                            filterParams.remove("supplier_type")
                        }
                    }
                }
                refreshData(true)
            }

            override fun onChanged(isProMode: Boolean) {
                // Switching preview mode only rebinds the existing rows. notifyItemRangeChanged is
                // skipped when the list is empty.
                adapter.setPreviewEnabled(isProMode)
                if (adapter.getDataCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getDataCount())
                }
            }
        })
    }

    /**
     * The collapsed tvSearch and the inline search field both open the same search screen with 2
     * and an empty query. contentDescription is set on any view type, while the hint is set only
     * when the field is a TextView.
     */
    private fun initSearchBar(binding: MerchantListBinding) {
        initToolbarHeight(binding)
        val etSearch = binding.root.findViewById<View>(R.id.et_search)
        val cbPreview = binding.root.findViewById<View>(R.id.cb_preview)

        binding.tvSearch.setOnClickListener {
            activity?.let {
                AppNavigator.openSearch(it, 2, "")
            }
        }
        binding.ivMessage.setOnClickListener {
            activity?.let { AppNavigator.openMessages(it) }
        }

        etSearch.contentDescription = "搜索你要找的店铺关键词"
        if (etSearch is TextView) {
            etSearch.hint = "搜索你要找的店铺关键词"
        }
        etSearch.setOnClickListener {
            activity?.let {
                AppNavigator.openSearch(it, 2, "")
            }
        }
        cbPreview.isVisible = false
    }

    /**
     * Both view models feed the same loading dialog and toast paths. SHOW opens the loading dialog
     * and HIDE dismisses it, while a null or other state does nothing.
     */
    private fun observeViewModels() {
        merchantScope.loadingState.observe(viewLifecycleOwner) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialogRes(R.string.async_submit_running_status, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }
        merchantScope.errorEvents.observe(viewLifecycleOwner) { error ->
            error?.message?.let { toast(it) }
        }
        merchantScope.merchantList.observe(viewLifecycleOwner) { result ->
            // Ignore results of outdated requests
            if (result.requestId != requestId) {
                return@observe
            }
            // A current result with no response is dropped. A null items list is treated as empty,
            // so setListData still gets the page and total.
            val response = result.response ?: return@observe
            setListData(result.page, response.items ?: emptyList(), response.total)
        }
        // Every follow result reloads from page 1, which also resets pageIndex to 1 and refreshes
        // the follow states.
        merchantScope.merchantFollow.observe(viewLifecycleOwner) {
            loadPage(1)
        }

        merchantScope.errorEvent.observe(viewLifecycleOwner) {
            handleMerchantAction(it)
        }

        userScope.loadingState.observe(viewLifecycleOwner) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialogRes(R.string.async_submit_running_status, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }
        userScope.errorEvents.observe(viewLifecycleOwner) { error ->
            error?.message?.let { toast(it) }
        }
        userScope.merchantContactInfo.observe(viewLifecycleOwner) {
            handleContactResponse(it)
        }
        userScope.errorEvent.observe(viewLifecycleOwner) {
            handleContactInfoEvent(it)
        }
    }

    /**
     * Reassigning layoutParams is what requests a new layout. Skipping it when the height is
     * unchanged avoids an extra relayout on repeated inset calls, and a view without layout params
     * is left alone.
     */
    private fun View.applyViewHeight(height: Int) {
        val params = layoutParams ?: return
        if (params.height == height) {
            return
        }
        params.height = height
        layoutParams = params
    }

    companion object
}
