/*
 * Shows the user's followed merchants as a paged, filterable list with an edit mode for batch
 * actions. initView wires the observers, list, filter toolbar and clicks, then loads page 1. Every
 * reload goes through loadMerchants, which records requestedPage and stores the request id the
 * view model returns. List responses and list errors whose id differs from the latest are dropped,
 * so only the newest request changes the screen. editMode, the items' isChecked flags and the
 * select-all checkbox are kept in step by updateEditMode and updateSelectAll, and a follow result
 * triggers a fresh reload of page 1.
 */
package com.qualedex.application.ui.follow

import app.ui.adapter.MerchantAdapter
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.view.MerchantListFilterToolbar
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import app.databinding.MerchantListBinding
import app.navigation.AppNavigator
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.base.viewmodel.LoadingState
import app.helper.Analytics
import app.helper.AppJumpUtils
import app.viewmodel2.MerchantRequestError
import app.viewmodel2.MerchantViewModel

class MyFollowMerchantListActivity(@LayoutRes private val layoutId: Int = LayoutIds.merchantList) :
    BaseLifecycleFragment<MerchantListBinding>(),
    View.OnClickListener {

    override fun getLayoutId(): Int = layoutId

    companion object

    /**
     * Set only by toolbar filter type 2 and sent as the sort argument of every list request; stays
     * null until a sort is picked.
     */
    private var sortKey: String? = null
    /**
     * Search text; it is replaced, and the list reloaded, only when the submitted input differs
     * from the current value.
     */
    private var keyword: String? = null
    /**
     * While true, item and child clicks toggle isChecked instead of opening the merchant or
     * sending a follow request.
     */
    private var editMode: Boolean = false
    /**
     * Id of the latest list request; the list observer and handleActionResult ignore anything
     * carrying a different id.
     */
    private var requestId: Long = 0
    /**
     * Page of the last rendered result; load-more asks for currentPage + 1, so after page 2
     * renders the next request is page 3.
     */
    private var currentPage: Int = 1
    /**
     * Page of the last request, which error handling uses to tell a first-page failure from a
     * load-more failure.
     */
    private var requestedPage: Int = 1
    /**
     * Holds the district and supplier_type filters and is turned into a query string on every
     * load.
     */
    private val filterParams: MutableMap<String, String> = hashMapOf()

    private val adapter: MerchantAdapter by lazy {
        MerchantAdapter()
    }

    private val viewModel: MerchantViewModel by lazy {
        // The scope key includes this instance's hashCode, so each instance gets its own view
        // model.
        createViewModelFromScope("FOLLOW_${hashCode()}", MerchantViewModel::class.java)
    }

    private fun setupFilter(binding: MerchantListBinding) {
        binding.filterToolbar.setFilterMenu(K3Application.getInstance().settingConfigManager.getMerchantMenu())
        binding.filterToolbar.setOnSelectClickListener(object :
            MerchantListFilterToolbar.OnSelectedListener {
            override fun onChanged(clear: Boolean) {
                adapter.notifyDataSetChanged()
            }

            // Type 1 is district, type 2 sort and type 3 supplier type. For types 2 and 3 a null
            // item keeps the previous value, and any other type changes nothing, yet every branch
            // still falls through to the reload below.
            override fun onFilterChanged(type: Int, item: KeyValue?) {
                when (type) {
                    1 -> {
                        if (item != null && !TextUtils.isEmpty(item.key)) {
                            Analytics.onEventWithLabel(
                                activity,
                                "seller_area",
                                item.name
                            )
                            // Stored as key and name joined by a colon, so key 12 with name North
                            // becomes "12:North".
                            filterParams["district"] = "${item.key}:${item.name}"
                        } else {
                            filterParams.remove("district")
                        }
                    }

                    2 -> {
                        if (item != null) {
                            Analytics.onEventWithLabel(
                                activity,
                                "seller_sort",
                                item.key
                            )
                            sortKey = item.key
                        }
                    }

                    3 -> {
                        if (item != null) {
                            Analytics.onEventWithLabel(
                                activity,
                                "seller_attribute_screen",
                                item.key
                            )
                            filterParams["supplier_type"] = item.key
                        }
                    }
                }
                // A fresh reload clears the rows and scrolls to the top before the new page 1
                // arrives.
                loadMerchants(1, true)
            }
        })
    }

    private fun setupList(binding: MerchantListBinding) {
        binding.listView.itemAnimator = null
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        binding.listView.addItemDecoration(SpaceItemDecoration(this, 1, 10))

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // In edit mode a tap flips the item's check and re-syncs the select-all box; otherwise
            // it opens the merchant by uid.
            if (editMode) {
                item.isChecked = !item.isChecked
                adapter.notifyItemChanged(position)
                updateSelectAll()
            } else {
                AppNavigator.openMerchantById(activity, item.uid)
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (editMode) {
                item.isChecked = !item.isChecked
                adapter.notifyItemChanged(position)
                updateSelectAll()
            } else {
                when (view.id) {
                    ViewIds.followButton -> {
                        // The "merchant_follow" tag is the type handleActionResult matches to
                        // toast a failure, and a success reloads the list through the
                        // merchantFollow observer.
                        viewModel.requestMerchantFollow(item.uid, -1, "merchant_follow")
                    }
                }
            }
        }
        // Shows the back-to-top button once the list is scrolled past the first items
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                val firstCompleteVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                // The button stays hidden while the first visible index is below 3: at index 2 it
                // is hidden, at index 3 it shows.
                binding.imageView.visibility = if (firstCompleteVisiblePosition < 3) View.GONE else View.VISIBLE
            }
        })
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            when (it?.state) {
                LoadingState.SHOW -> {
                    showLoadingDialog(StringIds.loading, false)
                }

                LoadingState.HIDE -> {
                    dismissLoadingDialog()
                }
            }
        }
        viewModel.errorEvents.observe(this) {
            it?.message?.let {
                toast(it)
            }
        }
        viewModel.followMerchantList.observe(this) {
            // If a filter changes while an earlier page is in flight, that older response carries
            // an old id and is ignored here.
            if (it.requestId != requestId) {
                return@observe
            }
            // A null response is skipped entirely, while null items render as an empty page.
            val payload = it.response ?: return@observe
            renderMerchants(it.page, payload.items ?: emptyList(), payload.total)
        }
        viewModel.merchantFollow.observe(this) {
            loadMerchants(1, true)
        }
        viewModel.errorEvent.observe(this) {
            handleActionResult(it)
        }
    }

    /**
     * Page 1 replaces the rows and any later page appends. Load-more stays enabled while fewer
     * rows are loaded than total: 20 of 45 keeps it on, 45 of 45 turns it off.
     */
    private fun renderMerchants(page: Int, list: List<Merchant>, total: Int) {
        currentPage = page
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        binding?.refreshLayout?.setEnableLoadMore(adapter.data.size < total)

        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishRefresh(true)
        binding?.refreshLayout?.finishLoadMore(true)
        // Appended rows arrive unchecked, so the select-all box is recomputed after every render.
        updateSelectAll()
    }

    /**
     * A fresh load empties the adapter and unticks select-all before the request. A non-fresh load
     * keeps the current rows on screen, and the loading status appears only for page 1 with no
     * rows, so a pull-to-refresh does not cover existing content.
     */
    private fun loadMerchants(page: Int, fresh: Boolean) {
        requestedPage = page
        if (fresh) {
            binding?.listView?.scrollToPosition(0)
            adapter.setList(emptyList())
            binding?.checkBox?.isChecked = false
        }
        if (page == 1 && adapter.data.isEmpty()) {
            showLoading()
        }
        val filter: String? = AppJumpUtils.toQueryString(filterParams)
        // The returned id replaces requestId, which makes any earlier request still in flight
        // stale.
        requestId = viewModel.requestFollowMerchantList(page, filter!!, sortKey, keyword)
    }

    private fun showLoading() {
        binding?.statusLayout?.setLoadingMessage("正在加载数据...")
        binding?.statusLayout?.showLoading()
    }

    private fun updateSelectAll() {
        val items = adapter.data
        // An empty list counts as not all checked, so the box is unticked when there are no rows.
        val allChecked = items.isNotEmpty() && items.all { it.isChecked }
        // Detach the listener so that syncing the state does not re-check every item
        binding?.checkBox?.setOnCheckedChangeListener(null)
        binding?.checkBox?.isChecked = allChecked
        // Reinstalled after syncing, so only a user toggle applies its state to every item.
        binding?.checkBox?.setOnCheckedChangeListener { _, checked ->
            adapter.data.forEach {
                it.isChecked = checked
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Unchecks every item both when entering and when leaving edit mode, so a selection never
     * survives a mode switch.
     */
    private fun updateEditMode() {
        binding?.subtitleText?.text = if (editMode) "退出" else "管理"
        binding?.divider?.visibility = if (editMode) View.VISIBLE else View.GONE
        binding?.checkBox?.isChecked = false
        adapter.data.forEach {
            it.isChecked = false
        }
        adapter.setEditMode(editMode)
        adapter.notifyDataSetChanged()
    }

    override fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the system dimension cannot be found.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun View.setViewHeight(height: Int) {
        // Does nothing without layout params or when the height already matches; reassigning
        // layoutParams makes the view apply the new height.
        val params = layoutParams ?: return
        if (params.height == height) {
            return
        }
        params.height = height
        layoutParams = params
    }

    private fun handleActionResult(u: MerchantRequestError?) {
        if (u == null) {
            return
        }
        // Follow and batch-follow failures only toast, while list failures also drive the refresh
        // and status views.
        when (u.type) {
            "merchant_follow_batch",
            "merchant_follow",
                -> {
                toast(u.msg)
            }

            "follow_merchant_list" -> {
                if (u.requestId != requestId) {
                    return
                }
                // Code 1002 is handled like an end of data. On page 1 it renders an empty list,
                // which shows the empty state and disables load-more. On later pages it only stops
                // load-more and finishes both indicators as successful, keeping the rows.
                if (u.code == 1002) {
                    if (requestedPage == 1) {
                        renderMerchants(1, emptyList(), 0)
                    } else {
                        binding?.refreshLayout?.setEnableLoadMore(false)
                        binding?.refreshLayout?.finishRefresh(true)
                        binding?.refreshLayout?.finishLoadMore(true)
                    }
                } else {
                    // Other codes finish the indicators as failed. With rows present the rows stay
                    // and a toast shows; without rows the error view shows the message, and its
                    // retry button reloads page 1.
                    binding?.refreshLayout?.finishRefresh(false)
                    binding?.refreshLayout?.finishLoadMore(false)
                    if (adapter.data.isNotEmpty()) {
                        toast(u.msg)
                        binding?.statusLayout?.showContent()
                    } else {
                        binding?.statusLayout?.setErrorMessage(u.msg)
                        binding?.statusLayout?.showError()
                    }
                }
            }
        }
    }

    override fun initView(binding: MerchantListBinding) {
        // Observers and listeners are set before the first load below.
        observeViewModel()
        setupList(binding)
        setupFilter(binding)

        ViewCompat.requestApplyInsets(binding.root)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.subtitleText.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.clearButton.setOnClickListener(this)
        binding.imageView.setOnClickListener(this)

        binding.statusLayout.setErrorButtonClickListener {
            loadMerchants(1, fresh = false)
        }
        binding.checkBox.setOnCheckedChangeListener { _, checked ->
            adapter.data.forEach {
                it.isChecked = checked
            }
            adapter.notifyDataSetChanged()
        }
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        binding.refreshLayout.setOnRefreshListener {
            loadMerchants(1, fresh = false)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            loadMerchants(currentPage + 1, fresh = false)
        }

        // Applies the non-edit state to the subtitle, divider, checks and adapter before any data
        // arrives.
        updateEditMode()
        showLoading()
        loadMerchants(1, fresh = false)
    }

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(Color.WHITE, true)
    }

    override fun handleWindowInsets(
        view: View, insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemInsets = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        // A top inset of 0 falls back to the status bar height dimension.
        val statusBarHeight = if (systemInsets.top > 0) systemInsets.top else getStatusBarHeight()
        // Root padding is zeroed so the status bar strip is sized only by statusBarBackground.
        binding?.root?.setPadding(0, 0, 0, 0)
        binding?.statusBarBackground?.setViewHeight(statusBarHeight)
        // The status bar area is covered by statusBarBackground, so the top inset is consumed here
        return WindowInsetsCompat.Builder(insets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(), Insets.of(
                    systemInsets.left, 0, systemInsets.right, systemInsets.bottom
                )
            ).build()
    }

    override fun onBackPressed() {
        // In edit mode, back leaves edit mode and does not close the screen.
        if (editMode) {
            editMode = false
            updateEditMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.editButton -> {
                editMode = !editMode
                updateEditMode()
            }

            ViewIds.followBatchButton -> {
                val items = adapter.data.filter { it.isChecked }
                if (items.isEmpty()) {
                    toast("请勾选要操作的商家")
                } else {
                    // Checked uids are joined with commas, so uids a and b are sent as "a,b".
                    viewModel.requestMerchantFollow(items.joinToString(",") { it.uid }, -1, "merchant_follow_batch")
                }
            }

            ViewIds.searchButton -> {
                val input = binding?.searchInput?.text?.toString() ?: ""
                // TextUtils.equals treats null and an empty string as different, so the first
                // empty search still triggers a reload.
                if (!TextUtils.equals(keyword, input)) {
                    keyword = input
                    loadMerchants(1, true)
                }
            }

            ViewIds.backToTopButton -> {
                binding?.listView?.scrollToPosition(0)
            }
        }
    }
}
