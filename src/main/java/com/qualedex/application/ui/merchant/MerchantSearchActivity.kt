/*
 * Runs a merchant search screen: it takes a starting keyword from the intent, builds a map of
 * query parameters from the search bar and filter toolbar, and asks MerchantViewModel for pages of
 * merchants. Each list request stores the id the view model returns in requestId, and both the
 * list observer and the error handler drop any result carrying another id, so only the latest
 * request fills the list. Paging uses two counters: requestPage is the page last asked for and
 * currentPage the page last shown. A tap on a row's contact button records the merchant uid and
 * asks UserViewModel for contact info. That result may open a contact sheet, a captcha dialog that
 * resends the request with its answer, or a countdown dialog. initView registers every observer
 * and builds the views before it issues the first loadPage(1).
 */
package com.qualedex.application.ui.merchant

import app.ui.list.MerchantAdapter
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.http.retrofit.service.MerchantListResponse
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.view.MerchantListFilterToolbar
import com.qualedex.component.widget.recyclerview.BaseRecyclerAdapter
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import app.databinding.ListBindingBase
import app.util.DeviceIdHelper
import app.dialog.ActionSheetDialog
import app.dialog.CaptchaDialog
import app.dialog.CountdownDialog
import app.dialog.DialogFactory
import app.helper.Analytics
import app.helper.AppInstallChecker
import app.base.viewmodel.LoadingState
import app.navigation.AppNavigator
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.viewmodel2.MerchantContactInfoResult
import app.viewmodel2.MerchantRequestError
import app.viewmodel2.MerchantViewModel
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel

/**
 * Screen class; getLayoutId returns the layoutId constructor argument, which defaults to the
 * merchant search layout.
 */
class MerchantSearchActivity(private val layoutId: Int = LayoutIds.activityMerchantSearch) :
    BaseLifecycleFragment<ListBindingBase>(),
    BaseRecyclerAdapter.OnItemChildClickListener,
    BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Filled from the intent extra and replaced by search-bar input; every non-empty value is also
     * written to queryParams["key"].
     */
    private var keyword: String? = null
    /**
     * Sent to requestMerchantList as its own argument, not through queryParams; set by filter
     * index 2, where a null KeyValue clears it.
     */
    private var category: String? = null
    /**
     * Id of the most recent list request; it starts at 0 and is overwritten on every loadPage
     * call.
     */
    private var requestId: Long = 0
    /**
     * Set on every contact tap so the captcha callback can resend the request for the same
     * merchant.
     */
    private var pendingMerchantUid: String? = null
    /**
     * Holds only the keys "key", "district" and "supplier_type" as written in this class; it is
     * encoded afresh on each loadPage call.
     */
    private val queryParams = HashMap<String, String>()
    /**
     * Last page actually shown; load-more asks for currentPage + 1.
     */
    private var currentPage = 1
    /**
     * Page of the request in flight, read by handleListResult to decide how an error is shown.
     */
    private var requestPage = 1
    /**
     * -1 means the root view's original top padding has not been captured yet.
     */
    private var statusBarPaddingTop = -1

    /**
     * The scope key includes this object's hashCode, so two instances use different keys; lazy, so
     * it is first built when observeViewModels runs.
     */
    private val merchantViewModel: MerchantViewModel by lazy {
        createViewModelFromScope("merchant_search_scope_${hashCode()}", MerchantViewModel::class.java)
    }
    private val userViewModel: UserViewModel by lazy {
        createViewModelFromScope("merchant_search_user_scope_${hashCode()}", UserViewModel::class.java)
    }

    /**
     * Shows btnTop once the first visible position reaches 3: position 2 gives GONE, position 3
     * gives VISIBLE. A layout manager that is not a LinearLayoutManager yields 0, which keeps the
     * button hidden.
     */
    class ScrollListener(private val binding: ListBindingBase) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            val linearLayoutManager = layoutManager as? LinearLayoutManager
            val firstVisibleItem = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
            binding.btnTop.visibility = if (firstVisibleItem < 3) View.GONE else View.VISIBLE
        }
    }

    private val listAdapter: MerchantAdapter by lazy { MerchantAdapter() }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: ListBindingBase) {
        // A missing or empty extra leaves "key" out of queryParams, so the first load runs without
        // a keyword.
        keyword = intent.getStringExtra("keyword")
        if (!keyword.isNullOrEmpty()) {
            queryParams["key"] = keyword ?: ""
        }

        // Asks for an insets pass so handleWindowInsets runs for the root view.
        ViewCompat.requestApplyInsets(binding.root)
        observeViewModels()
        initSearchBar(binding)
        initFilterToolbar(binding)
        initRecyclerView(binding)
        initRefreshLayout(binding)
        initActions(binding)
        binding.statusLayout.setEmptyMessage(getString(StringIds.emptyData))
        showLoadingStatus()
        loadPage(1)
    }

    /**
     * Adds the top inset of the system bars and display cutout to the root's original top padding.
     * When that inset is 0, it falls back to getStatusBarHeight.
     */
    override fun handleWindowInsets(rootView: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        val statusBarHeight = if (systemBars.top > 0) systemBars.top else getStatusBarHeight()
        // Keep the original top padding and add the status bar height to it.
        binding?.let { bindingLocal ->
            if (statusBarPaddingTop < 0) {
                // Captured only on the first pass, so repeated inset passes do not stack: with
                // original padding 16 and a status bar of 24, every pass sets 40 instead of 40,
                // then 64.
                statusBarPaddingTop = bindingLocal.getRoot().paddingTop
            }
            bindingLocal.getRoot().setPadding(
                bindingLocal.getRoot().paddingLeft,
                statusBarPaddingTop + statusBarHeight,
                bindingLocal.getRoot().paddingRight,
                bindingLocal.getRoot().paddingBottom
            )
        }
        // Returns the insets with the system-bar top set to 0, so views that consume them do not
        // add the top inset a second time; left, right and bottom pass through unchanged.
        return WindowInsetsCompat.Builder(insets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(),
                Insets.of(systemBars.left, 0, systemBars.right, systemBars.bottom)
            )
            .build()
    }

    /**
     * Both view models drive the same loading dialog and toast errors; the other observers route
     * results to the handlers below.
     */
    private fun observeViewModels() {
        merchantViewModel.loadingState.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW ->
                    showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE ->
                    dismissLoadingDialog()
            }
        }
        merchantViewModel.errorEvents.observe(this) { event ->
            event?.message?.let { toast(it) }
        }
        // A result for an older request id is ignored, as is one with a null response; null items
        // count as an empty page.
        merchantViewModel.merchantList.observe(this) { event ->
            if (event.requestId != requestId) {
                return@observe
            }
            val response: MerchantListResponse = event.response ?: return@observe
            showMerchantPage(event.page, response.items ?: emptyList<Merchant>(), response.total)
        }
        // Any follow result reloads page 1, which replaces the list rather than editing the one
        // row.
        merchantViewModel.merchantFollow.observe(this) {
            loadPage(1)
        }
        merchantViewModel.errorEvent.observe(this) { error ->
            handleListResult(error)
        }
        userViewModel.loadingState.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW ->
                    showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE ->
                    dismissLoadingDialog()
            }
        }
        userViewModel.errorEvents.observe(this) { event ->
            event?.message?.let { toast(it) }
        }
        userViewModel.merchantContactInfo.observe(this) { result ->
            handleContactResult(result)
        }
        userViewModel.errorEvent.observe(this) { error ->
            handleContactInfoResult(error)
        }
    }

    /**
     * The back icon closes the screen. The search button ignores empty input and shows a prompt
     * toast; any other input replaces the keyword and restarts from page 1 with the list cleared.
     */
    private fun initSearchBar(binding: ListBindingBase) {
        binding.searchBar.setLeftImageIcon(DrawableIds.iconBack) {
            finish()
        }
        binding.searchBar.setRightButton("搜索") {
            val userInput = binding.searchBar.getEditText()
            // TextUtils.isEmpty also returns true for null, so past this check userInput is
            // non-null.
            if (TextUtils.isEmpty(userInput)) {
                toast("请输入搜索关键字")
                return@setRightButton
            }
            keyword = userInput
            queryParams["key"] = userInput!!
            resetSearch(true)
        }
        binding.searchBar.setEditText(keyword)
    }

    /**
     * Filter menu entries come from the setting config manager. Every filter change, including an
     * index this code does not handle, restarts the search with a cleared list.
     */
    private fun initFilterToolbar(binding: ListBindingBase) {
        binding.filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getMerchantMenu())
        binding.filterToolbar.setOnSelectClickListener(object : MerchantListFilterToolbar.OnSelectedListener {
            override fun onFilterChanged(filterIdx: Int, keyValue: KeyValue?) {
                when (filterIdx) {
                    1 -> {
                        if (keyValue != null && !TextUtils.isEmpty(keyValue.getKey())) {
                            // District is stored as "key:name", so a key "a" with name "b" gives
                            // "a:b"; a null KeyValue or empty key removes it instead.
                            queryParams["district"] = "${keyValue.getKey()}:${keyValue.getName()}"
                        } else {
                            queryParams.remove("district")
                        }
                    }
                    2 -> {
                        category = keyValue?.getKey()
                    }
                    3 -> {
                        if (keyValue != null && !TextUtils.isEmpty(keyValue.getKey())) {
                            queryParams["supplier_type"] = keyValue.getKey()
                        } else {
                            queryParams.remove("supplier_type")
                        }
                    }
                }
                resetSearch(true)
            }

            // Toggling preview only redraws the rows already loaded; no new request is made.
            override fun onChanged(previewEnable: Boolean) {
                listAdapter.setPreviewEnabled(previewEnable)
                val count = listAdapter.getDataCount()
                if (count > 0) {
                    listAdapter.notifyItemRangeChanged(0, count)
                }
            }
        })
    }

    private fun initRecyclerView(binding: ListBindingBase) {
        listAdapter.setOnItemClickListener(this)
        listAdapter.setOnItemChildClickListener(this)
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(this, 1, 8, 0, true))
        binding.recyclerView.setAdapter(listAdapter)
        binding.recyclerView.addOnScrollListener(ScrollListener(binding))
    }

    /**
     * Pull-to-refresh always reloads page 1. Load-more asks for the page after the last one shown.
     */
    private fun initRefreshLayout(binding: ListBindingBase) {
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        binding.refreshLayout.setOnRefreshListener { loadPage(1) }
        binding.refreshLayout.setOnLoadMoreListener { loadPage(currentPage + 1) }
    }

    private fun initActions(binding: ListBindingBase) {
        binding.btnTop.setOnClickListener { binding.recyclerView.scrollToPosition(0) }
        binding.statusLayout.setErrorButtonClickListener { loadPage(1) }
    }

    /**
     * Page 1 replaces the adapter data and later pages append to it. Load-more stays enabled while
     * the row count is below the total: with a total of 45 and pages of 20, it stays on at 20 and
     * 40 rows and goes off at 45. Both finish calls run because either a refresh or a load-more
     * may be pending.
     */
    private fun showMerchantPage(page: Int, merchantList: List<Merchant>, totalSize: Int) {
        currentPage = page
        if (page == 1) {
            listAdapter.setList(merchantList)
        } else {
            listAdapter.addList(merchantList)
        }
        val dataCount = listAdapter.getDataCount()
        binding?.refreshLayout?.setEnableLoadMore(dataCount < totalSize)
        if (dataCount == 0) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishRefresh(true)
        binding?.refreshLayout?.finishLoadMore(true)
    }

    /**
     * Only list errors whose id matches requestId are handled; follow errors just show their
     * message.
     */
    private fun handleListResult(error: MerchantRequestError?) {
        error ?: return
        when (error.type) {
            "merchant_list" -> {
                if (error.requestId != requestId) {
                    return
                }
                // Code 1002 on page 1 shows the empty state. On a later page it only stops further
                // load-more.
                if (error.code == 1002) {
                    if (requestPage == 1) {
                        val emptyList = emptyList<Merchant>()
                        showMerchantPage(1, emptyList, 0)
                    } else {
                        binding?.refreshLayout?.setEnableLoadMore(false)
                        binding?.refreshLayout?.finishRefresh(true)
                        binding?.refreshLayout?.finishLoadMore(true)
                    }
                } else {
                    if (requestPage > 1) {
                        // Keeps currentPage at the page before the failed one: if page 3 fails,
                        // currentPage is 2, so the next load-more asks for page 3 again.
                        currentPage = requestPage - 1
                    }
                    // With rows already on screen, the error is only toasted; with none, the
                    // status layout shows the error page, whose button reloads page 1.
                    if (listAdapter.getDataCount() > 0) {
                        toast(error.msg)
                        binding?.statusLayout?.showContent()
                    } else {
                        binding?.statusLayout?.setErrorMessage(error.msg)
                        binding?.statusLayout?.showError()
                    }
                    binding?.refreshLayout?.finishRefresh(false)
                    binding?.refreshLayout?.finishLoadMore(false)
                }
            }
            "merchant_follow" -> {
                toast(error.msg)
            }
        }
    }

    /**
     * Resets both page counters and scrolls to the top before loading page 1; with resetContent
     * false, the old rows stay until page 1 replaces them.
     */
    private fun resetSearch(resetContent: Boolean) {
        requestPage = 1
        currentPage = 1
        binding?.recyclerView?.scrollToPosition(0)
        if (resetContent) {
            clearList()
        }
        loadPage(1)
    }

    /**
     * Empties the adapter's backing list directly and reports the removed range; an empty list
     * returns early because there is nothing to report.
     */
    private fun clearList() {
        val size = listAdapter.getDataCount()
        if (size <= 0) {
            return
        }
        listAdapter.data.clear()
        listAdapter.notifyItemRangeRemoved(0, size)
    }

    /**
     * Page 1 turns load-more off until showMerchantPage decides again from the total. The full
     * loading view appears only when the list is empty. Overwriting requestId makes every earlier
     * request's result stale.
     */
    private fun loadPage(page: Int) {
        requestPage = page
        if (page == 1) {
            binding?.refreshLayout?.setEnableLoadMore(false)
        }
        if (page == 1 && listAdapter.getDataCount() == 0) {
            showLoadingStatus()
        }
        val params = AppInstallChecker.encodeParams(queryParams)
        requestId = merchantViewModel.requestMerchantList(page, params, category)
    }

    /**
     * Only contact-info errors are toasted here; other user request errors are ignored.
     */
    private fun handleContactInfoResult(error: UserRequestError?) {
        error ?: return
        if (error.type == "merchant_contact_info") {
            toast(error.msg)
        }
    }

    /**
     * Codes 200 and 0 open the contact sheet when data is present and otherwise toast a non-empty
     * message. Code 101 opens a captcha whose answer resends the request for pendingMerchantUid.
     * Code 111 starts a countdown from data.retry_after, and any other code toasts a non-empty
     * message.
     */
    private fun handleContactResult(result: MerchantContactInfoResult?) {
        result ?: return
        when (result.code) {
            200, 0 -> {
                val supplierContactInfo: SupplierContactInfo? = result.data
                if (supplierContactInfo == null) {
                    if (result.msg.isNotEmpty()) {
                        toast(result.msg)
                    }
                } else {
                    showContactDialog(supplierContactInfo)
                }
            }
            101 -> {
                // The callback reads pendingMerchantUid when the answer arrives, not when the
                // dialog opens.
                val captchaDialog = CaptchaDialog(getActivity())
                captchaDialog.setCallback { answer ->
                    val merchantUid = pendingMerchantUid
                    if (merchantUid.isNullOrEmpty()) {
                        if (result.msg.isNotEmpty()) {
                            toast(result.msg)
                        }
                    } else {
                        userViewModel.requestMerchantContactInfo(merchantUid, answer)
                    }
                }
                captchaDialog.show()
            }
            111 -> {
                val data = result.data
                if (data != null) {
                    val dialog = CountdownDialog(getActivity())
                    dialog.setTitleText("提示")
                    dialog.setMessageText(result.msg)
                    dialog.startCountdown(data.retry_after)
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
     * Adds one item for each non-empty field: mobile and phone start a call, while qq and wx copy
     * the value and then show a one-button tip. The title and warning message appear even when no
     * field is set.
     */
    private fun showContactDialog(data: SupplierContactInfo) {
        val activity = getActivity()
        val dialog = ActionSheetDialog(activity)
        dialog.setTitle("联系商家")
        dialog.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调")
        if (!TextUtils.isEmpty(data.mobile)) {
            dialog.addColoredItem(
                "拨打电话:${data.mobile}",
                ActionSheetDialog.ActionColor.Blue,
                object : ActionSheetDialog.OnActionClickListener {
                    override fun onClick(index: Int) {
                        DeviceIdHelper.callPhone(getActivity(), data.mobile)
                    }
                }
            )
        }
        if (!TextUtils.isEmpty(data.phone)) {
            dialog.addColoredItem(
                "拨打电话:${data.phone}",
                ActionSheetDialog.ActionColor.Blue,
                object : ActionSheetDialog.OnActionClickListener {
                    override fun onClick(index: Int) {
                        DeviceIdHelper.callPhone(getActivity(), data.phone)
                    }
                }
            )
        }
        if (!TextUtils.isEmpty(data.qq)) {
            dialog.addColoredItem(
                "QQ:${data.qq}",
                ActionSheetDialog.ActionColor.Blue,
                object : ActionSheetDialog.OnActionClickListener {
                    override fun onClick(index: Int) {
                        AppInstallChecker.copyText(getActivity(), data.qq)
                        val tip = DialogFactory.createSingleButtonDialog(
                            getActivity(),
                            "好的",
                            {},
                            "复制成功",
                            "请前往手机QQ中加为QQ好友联系商家"
                        )
                        tip.show()
                    }
                }
            )
        }
        if (!TextUtils.isEmpty(data.wx)) {
            dialog.addColoredItem(
                "微信:${data.wx}",
                ActionSheetDialog.ActionColor.Blue,
                object : ActionSheetDialog.OnActionClickListener {
                    override fun onClick(index: Int) {
                        AppInstallChecker.copyText(getActivity(), data.wx)
                        val tip = DialogFactory.createSingleButtonDialog(
                            getActivity(),
                            "好的",
                            null,
                            "复制成功",
                            "请前往手机微信中添加为好友联系商家"
                        )
                        tip.show()
                    }
                }
            )
        }
        dialog.show()
    }

    private fun showLoadingStatus() {
        binding?.statusLayout?.setLoadingMessage("正在加载数据...")
        binding?.statusLayout?.showLoading()
    }

    /**
     * Reads the platform's "status_bar_height" dimension; returns 0 when the identifier is not
     * found.
     */
    override fun getStatusBarHeight(): Int {
        val resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            getResources().getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Rows that are not a Merchant are ignored; for a merchant, an analytics event is logged
     * before its page opens.
     */
    override fun onItemClick(view: View?, position: Int) {
        val item = listAdapter.getItem(position)
        if (item !is Merchant) {
            return
        }
        Analytics.onEventWithLabel(getActivity(), "entershop", "list")
        AppNavigator.openMerchant(this, item)
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onItemChildClick(v: View?, position: Int) {
        val item = listAdapter.getItem(position)
        if (item !is Merchant) {
            return
        }
        val childId = v?.id
        when {
            v != null && childId == ViewIds.btnMap -> {
                Analytics.onEvent(getActivity(), "seller_map")
                AppNavigator.openMerchantMap(this, item)
            }
            v != null && childId == ViewIds.btnFollow -> {
                if (K3Application.getInstance().getUserManager().isLogin()) {
                    merchantViewModel.requestMerchantFollow(item.getUid(), if (item.isFollow()) -1 else 1)
                } else {
                    AppNavigator.openLogin(this)
                }
            }
            v != null && childId == ViewIds.btnContact -> {
                pendingMerchantUid = item.getUid()
                userViewModel.requestMerchantContactInfo(item.getUid(), null)
            }
        }
    }

    companion object
}
