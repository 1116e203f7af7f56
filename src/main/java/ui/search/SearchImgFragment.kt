/*
 * Runs a search by image and lists the matching products. The picked image is compressed off the
 * main thread and handed to SearchViewModel for upload. The keyword it later emits drives paged
 * requests, shown in a two-column grid with three sort buttons. Every request stores the id
 * returned for it in requestId, and result, limit and product-error events carrying any other id
 * are dropped, so only the newest request updates the list. setImagePath must be called before
 * initListData, or the search closes at once. Closing animates the hover layout before telling the
 * hosting activity.
 */
package ui.search

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import app.config.Colors
import com.qualedex.application.app.config.Drawables
import app.config.LayoutIds
import app.base.viewmodel.ErrorMessage
import app.helper.Analytics
import app.helper.AppJumpUtils
import app.helper.TextButtonSpan
import app.media.ImageUtils
import app.navigation.AppNavigator
import app.databinding.FragmentSearchImgBinding
import app.product.adapter.ProductListAdapter
import app.ui.ImageLoader
import app.util.DensityUtils
import app.util.FilePathUtils
import app.di.ServiceLocator
import app.viewmodel.EventDispatcher
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel.UserViewModel
import app.viewmodel2.ProductManageFollowResult
import app.viewmodel2.ProductManageRequestError
import app.viewmodel2.ProductManageViewModel
import app.viewmodel2.SearchImageLimitResult
import app.viewmodel2.SearchImageProductPage
import app.viewmodel2.SearchRequestError
import app.viewmodel2.SearchViewModel
import com.qualedex.application.model.Product
import com.qualedex.application.model.SearchImgLimit
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.application.widget.hover.ViewState
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchImgFragment : BaseListFragment<FragmentSearchImgBinding, Product, ProductListAdapter>(
    LayoutIds.fragment_search_img
) {
    private companion object

    private val listAdapter by lazy { ProductListAdapter(requireContext()) }
    override val adapter: ProductListAdapter
        get() = listAdapter
    /**
     * The key includes this instance's hashCode, so two fragments of this class ask for view
     * models under different keys.
     */
    private val searchViewModel by lazy {
        obtainViewModel("SEARCH_IMAGE_" + hashCode(), SearchViewModel::class.java)
    }

    private val productManageViewModel by lazy {
        obtainViewModel("SEARCH_IMAGE_PRODUCT_" + hashCode(), ProductManageViewModel::class.java)
    }
    /**
     * Unlike the two view models above, these two come from ServiceLocator rather than from a
     * per-instance key.
     */
    private val userViewModel by lazy { ServiceLocator.get(UserViewModel::class.java) }
    private val categoryViewModel by lazy { ServiceLocator.get(ProductCategoryViewModel::class.java) }

    /**
     * Set only by the keywordLiveData observer; while null or empty, loadPage sends no request.
     */
    private var keyword: String? = null
    /**
     * Holds one of "default", "priceDESC" or "popularityDESC"; it is passed with every search
     * request and picks which sort button is highlighted.
     */
    private var sortOrder = "default"
    /**
     * Id of the newest search request; observers compare incoming results against it.
     */
    private var requestId = 0L

    private var imagePath: String? = null

    fun setImagePath(imagePath: String?) {
        this.imagePath = imagePath
    }

    /**
     * Observers and listeners are set up first, and only then does the image load and upload
     * begin.
     */
    override fun initListData(binding: FragmentSearchImgBinding) {
        observeViewModels()
        setItemListeners()
        setHeaderClickListeners(binding)
        setSortClickListeners(binding)

        binding.statusLayout.setEmptyMessage("暂无相似宝贝")
        loadHeaderAndUpload()
    }

    /**
     * pageIndex is updated even when no request follows. The loading overlay appears only for a
     * first page on an empty list: page == startPage with 0 items shows it, while loading a later
     * page does not.
     */
    override fun loadPage(page: Int) {
        pageIndex = page
        keyword?.takeIf { it.isNotEmpty() }?.let { value ->
            if (getDataCount() == 0 && page == startPage) {
                getBinding()?.statusLayout?.setLoadingMessage("正在加载数据...")
                getBinding()?.statusLayout?.showLoading()
            }
            // Overwriting requestId here makes any answer still in flight for an older page or
            // sort order be ignored.
            requestId = searchViewModel.requestSearchProductByImage(page, value, sortOrder)
        }
    }

    override fun getRecyclerView(binding: FragmentSearchImgBinding): RecyclerView {
        return binding.recyclerView
    }

    override fun getRefreshLayout(binding: FragmentSearchImgBinding): SmartRefreshLayout {
        return binding.refreshLayout
    }

    override fun configRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(
            ProductDividerItemDecorationExt(
                requireContext(),
                6
            )
        )
    }

    override fun configRecyclerDecoration(recyclerView: RecyclerView) {
        // 12 dp of padding on the left and right edges, none on the top or bottom.
        val padding = DensityUtils.dp2px(12f)
        recyclerView.setPadding(padding, 0, padding, 0)
    }

    override fun getStatusLayout(binding: FragmentSearchImgBinding): StatusLayout {
        return binding.statusLayout
    }

    override fun getScrollTopView(binding: FragmentSearchImgBinding): View {
        return binding.btnScrollTop
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }

    private fun setHeaderClickListeners(binding: FragmentSearchImgBinding) {
        // Back tells the host to close straight away, without the hover-layout animation that
        // closeSearch runs.
        binding.btnBack.setOnClickListener { callback()?.onSearchAction(0, "close") }
        binding.btnCancel.setOnClickListener { closeSearch() }
    }

    private fun setItemListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val product = adapter.getItem(position) ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(activity, product.id)
        }
        // A child click follows the product only for a logged-in user; otherwise it opens login
        // and sends no request.
        adapter.setOnItemChildClickListener { _, _, position ->
            val product = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (K3Application.getInstance().userManager.isLoggedIn) {
                productManageViewModel.requestProductFollow(product)
            } else {
                AppNavigator.openLogin(activity)
            }
        }
    }

    private fun setSortClickListeners(binding: FragmentSearchImgBinding) {
        binding.tvSortPrice.setOnClickListener { setSortOrder("priceDESC") }
        binding.tvSortPopularity.setOnClickListener { setSortOrder("popularityDESC") }
        binding.tvSortDefault.setOnClickListener { setSortOrder("default") }
        updateSortButtons(binding)
    }

    private fun observeViewModels() {
        searchViewModel.keywordLiveData.observe(viewLifecycleOwner) { value: String? ->
            keyword = value
            // A new keyword restarts paging from the first page.
            refreshData(true)
        }
        searchViewModel.imageProductLiveData.observe(viewLifecycleOwner) { value: SearchImageProductPage ->
            // results of an outdated request are ignored
            if (value.requestId != requestId) return@observe

            showSearchPanel()
            // Clears any clickable limit message left by showLimitMessage and puts back the plain
            // empty text.
            getBinding()?.statusLayout?.setClickableEmptyMessage(null)
            getBinding()?.statusLayout?.setEmptyMessage("暂无相似宝贝")
            setListData(
                value.page,
                value.response.items.orEmpty(),
                value.response.total
            )
        }
        // This event signals the daily image-search limit, not a product page, so the limit
        // message is shown in place of results.
        searchViewModel.imageProductErrorLiveData.observe(viewLifecycleOwner) { value: SearchImageLimitResult ->
            if (value.requestId != requestId) return@observe

            showSearchPanel()
            showLimitMessage(value.limit)
        }
        searchViewModel.errorState.observe(viewLifecycleOwner) { value: SearchRequestError? ->
            handleSearchError(value)
        }
        productManageViewModel.errorEvents.observe(viewLifecycleOwner) { value: ErrorMessage? ->
            value?.message?.let { toast(it) }
        }
        productManageViewModel.followLiveData.observe(viewLifecycleOwner) { value: ProductManageFollowResult? ->
            if (value == null) return@observe
            // After a follow, the product id is sent to other listeners and the whole grid is
            // redrawn, because the row position is not kept.
            EventDispatcher.getInstance().dispatchMessage(value.product.id)
            adapter.notifyDataSetChanged()
        }
        productManageViewModel.errorLiveData.observe(viewLifecycleOwner) { value: ProductManageRequestError? ->
            handleFollowResult(value)
        }
        // Any change in login state reloads the list from the first page.
        userViewModel.loginState.observe(viewLifecycleOwner) {
            refreshData(true)
        }
        categoryViewModel.errorMessage.observe(viewLifecycleOwner) { value: String? ->
            if (value.isNullOrEmpty()) return@observe
            adapter.notifyDataSetChanged()
        }
    }

    private fun handleSearchError(value: SearchRequestError?) {
        if (value == null) return
        // Only product-search errors are filtered by request id; upload errors are always handled.
        // Any other error type falls through the when and is ignored.
        if (value.type == "search_image_product" && value.requestId != requestId) return

        when (value.type) {
            "search_image_upload" -> {
                showSearchPanel()
                handleListRequestError(value.code, value.msg)
            }

            "search_image_product" -> {
                showSearchPanel()
                handleListRequestError(value.code, value.msg)
            }
        }
    }

    private fun handleFollowResult(value: ProductManageRequestError?) {
        value ?: return
        // Other error types from this view model are ignored here.
        if (value.type != "product_follow") return
        toast(value.msg)
    }

    /**
     * Hides the upload overlay. The hover layout moves to FILL only from CLOSE, so repeated calls
     * leave an already open panel alone.
     */
    private fun showSearchPanel() {
        val binding = getBinding() ?: return
        binding.layoutLoading.visibility = View.GONE
        if (binding.hoverLayout.state == ViewState.CLOSE) {
            binding.hoverLayout.changeState(ViewState.FILL)
        }
    }

    private fun showLimitMessage(limit: SearchImgLimit?) {
        val builder = buildLimitMessage(limit)

        getBinding()?.let {
            it.statusLayout.setEmptyMessage(null)
            // The plain empty text is cleared and the clickable span is set in its place, so the
            // link to the mini program can be tapped.
            it.statusLayout.setClickableEmptyMessage(builder)
            it.statusLayout.setEmptyButtonStatus(false)
            it.statusLayout.showEmpty()
            // Both the refresh and the load-more indicators are finished, so neither keeps
            // spinning while the limit message is shown.
            it.refreshLayout.finishRefresh(true)
            it.refreshLayout.finishLoadMore(true)
        }
    }

    private fun setSortOrder(sort: String) {
        // Tapping the sort that is already active does nothing; any other choice repaints the
        // buttons and reloads from the first page.
        if (sortOrder == sort) return
        sortOrder = sort
        getBinding()?.let { updateSortButtons(it) }
        refreshData(true)
    }

    private fun updateSortButtons(binding: FragmentSearchImgBinding) {
        val selectedBg = Drawables.bg_sort_selected
        val normalBg = Drawables.bg_sort_normal
        val selectedText = ContextCompat.getColor(requireContext(), Colors.sort_text_selected)
        val normalText = ContextCompat.getColor(requireContext(), Colors.sort_text_normal)
        binding.tvSortPrice.setBackgroundResource(if (sortOrder == "priceDESC") selectedBg else normalBg)
        binding.tvSortPrice.setTextColor(if (sortOrder == "priceDESC") selectedText else normalText)
        binding.tvSortPopularity.setBackgroundResource(if (sortOrder == "popularityDESC") selectedBg else normalBg)
        binding.tvSortPopularity.setTextColor(if (sortOrder == "popularityDESC") selectedText else normalText)
        binding.tvSortDefault.setBackgroundResource(if (sortOrder == "default") selectedBg else normalBg)
        binding.tvSortDefault.setTextColor(if (sortOrder == "default") selectedText else normalText)
    }

    private fun loadHeaderAndUpload() {
        // An empty path is treated the same as null: the search closes and the error is reported
        // to Analytics.
        val path = imagePath?.takeIf { it.isNotEmpty() }
        if (path == null) {
            closeSearch()
            Analytics.onError(activity, "搜索图片路径为空 mImgPath")
            return
        }

        getBinding()?.let {
            ImageLoader.load3(requireContext(), it.ivHeadimg, path)
            ImageLoader.load3(requireContext(), it.imageView, path)
            it.layoutLoading.visibility = View.VISIBLE
        }
        // The context is taken on the main thread before the coroutine starts, so the IO block
        // does not call requireContext itself.
        val context = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            // the image is compressed off the main thread before it is uploaded
            runCatching {
                withContext(Dispatchers.IO) {
                    saveImageForUpload(context, path)
                }
            }.onSuccess { uploadPath ->
                searchViewModel.requestUploadSearchImage(uploadPath)
            }.onFailure {
                getBinding()?.layoutLoading?.visibility = View.GONE
                handleListRequestError(-1, "图片处理失败")
            }
        }
    }

    /**
     * Writes to one fixed file in the "search" subdirectory, so each call overwrites the previous
     * temp image. The source is saved as JPEG at quality 70, with 480 and 800 passed as the size
     * arguments. Returns the target path handed to the upload.
     */
    private fun saveImageForUpload(context: Context, sourcePath: String): String {
        val target = FilePathUtils.getFile(
            FilePathUtils.getSubDirectory(
                context,
                "search"
            ), "image_camera_temp.png"
        )
        val file = File(sourcePath)
        if (!file.exists()) throw IOException("图片文件不存在")
        ImageUtils.saveCompressedImage(
            file,
            480,
            800,
            Bitmap.CompressFormat.JPEG,
            70,
            target.absolutePath
        )
        return target.absolutePath
    }

    /**
     * Without a binding the host is told at once. Otherwise the hover layout closes first and the
     * host is told 500 ms later, on the root view's handler.
     */
    fun closeSearch() {

        val binding = getBinding()
        if (binding == null) {
            callback()?.onSearchAction(0, "close")
            return
        }
        binding.hoverLayout.changeState(ViewState.CLOSE)
        binding.root.postDelayed({
            callback()?.onSearchAction(0, "close")
        }, 500)
    }

    /**
     * Returns null when the activity is not a SearchHost, and every callback()?. call then does
     * nothing.
     */
    private fun callback(): SearchHost? {
        return activity as? SearchHost
    }

    private fun buildLimitMessage(limit: SearchImgLimit?): SpannableStringBuilder {
        val span = TextButtonSpan()
            .append("您今日的搜索次数已达上限")
            .append("(${limit?.day_limit_num ?: ""})\n")
            .append("请使用独立的")
        // An empty or missing mini-program name falls back to the generic label. The click handler
        // passes the id and path on even when they are null.
        span.append(limit?.xcx_name?.takeIf { it.isNotEmpty() } ?: "小程序")
            .setClickSpan(ContextCompat.getColor(requireContext(), Colors.search_limit_link), false) {
                AppJumpUtils.openMiniProgram(requireContext(), limit?.xcx_id, limit?.xcx_path)
            }
            .append("订购使用")
        return span.create()
    }
}
