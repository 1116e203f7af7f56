/*
 * Shows the user's browsed-product history in a three-column grid and offers clearing it,
 * following or unfollowing a product, or deleting one entry. initView sets up the toolbar,
 * registers every ViewModel observer and then attaches the adapter. onResume requests the list,
 * and the browseItems observer fills the adapter and toggles the empty view. The adapter's product
 * callback requests detail, whose observer opens a dialog that sends follow or delete calls back
 * to the ViewModel. Follow results go to OpenProductAction.
 */
package com.qualedex.application.ui.browser

import adapter.BrowseProductAdapter
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.browser.model.BrowseProductItem
import databinding.ActivityRecyclerviewBinding
import app.dialog.DialogFactory
import app.dialog.TitledDialog
import app.navigation.AppNavigator
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.MenuIds
import app.config.StringIds
import app.config.ViewIds
import app.base.viewmodel.LoadingState
import app.util.DensityUtils
import app.viewmodel2.BrowseProductViewModel

class MyBrowseProductListActivity(
    private val layoutId: Int = LayoutIds.activity_recyclerview
) : BaseLifecycleFragment<ActivityRecyclerviewBinding>() {

    /**
     * Created on first access from initView; ViewModelProvider(this) keeps one instance for this
     * screen's lifetime.
     */
    private val viewModel: BrowseProductViewModel by lazy {
        ViewModelProvider(this).get(BrowseProductViewModel::class.java)
    }

    private val adapter: BrowseProductAdapter by lazy {
        // Only requests the detail; the reply arrives through productDetail and opens
        // showFollowDialog.
        BrowseProductAdapter { product ->
            viewModel.requestProductDetail(product.id)
        }
    }

    /**
     * Observers are registered before the adapter is attached, and the list itself only arrives
     * once onResume makes its request.
     */
    override fun initView(binding: ActivityRecyclerviewBinding) {
        setupToolbar()
        observeViewModel()
        setupRecycler(binding)
    }

    override fun getLayoutId(): Int = layoutId

    override fun onResume() {
        super.onResume()
        // Requesting here rather than in initView reloads the history each time the screen becomes
        // visible again.
        viewModel.requestBrowseProductList()
    }

    private fun requireBinding(): ActivityRecyclerviewBinding {
        // Only reached from the browseItems observer, so it throws if a list update arrives while
        // the binding is null.
        return binding ?: throw IllegalStateException("ActivityRecyclerviewBinding is not initialized")
    }

    private fun setupToolbar() {
        val toolbar = setupActionBar(true)
        setTitle("我的足迹")
        toolbar.inflateMenu(MenuIds.menu_clear)
        // Any menu item click opens the clear confirmation; the item id is not checked.
        toolbar.setOnMenuItemClickListener {
            confirmClearHistory()
            true
        }
    }

    // The toolbar is the support action bar, which rebuilds its menu from here after initView
    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(MenuIds.menu_clear, menu)
        return true
    }

    private fun setupRecycler(binding: ActivityRecyclerviewBinding) {
        binding.statusLayout.showContent()

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Items whose product is null do not navigate.
            val productId = item.product?.id ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(activity, productId)
        }

        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // An out-of-range position gives null and spans 3. For example, three consecutive
                // type-2 items share one row, while a following non-type-2 item starts a new
                // full-width row.
                val item = adapter.getItemOrNull(position)
                // Items of type 2 fill one of the three columns; all other rows span the full width.
                return if (item?.type == 2) 1 else 3
            }
        })
        binding.recyclerView.setLayoutManager(gridLayoutManager)
        // Only the left and right edges get 4dp; top and bottom stay 0.
        binding.recyclerView.setPadding(DensityUtils.dp(4f), 0, DensityUtils.dp(4f), 0)
        binding.recyclerView.setAdapter(adapter)
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this, Observer {
            // A null state and any state other than SHOW or HIDE are ignored.
            when (it?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        })
        viewModel.errorEvents.observe(this, Observer {
            it?.message?.let { message -> toast(message) }
        })
        viewModel.browseItems.observe(this, Observer {
            // A null or empty list also switches statusLayout to its empty view.
            adapter.setList(it)
            updateEmptyState(it)
        })
        viewModel.productDetail.observe(this, Observer {
            showFollowDialog(it!!)
        })
        // OpenProductAction is itself a Function1, so it is passed directly as the observer body.
        viewModel.followResult.observe(this, Observer(OpenProductAction))
        viewModel.errorLiveData.observe(this, Observer {
            it?.msg?.let { message -> toast(message) }
        })
    }

    private fun confirmClearHistory() {
        // Only the confirm button's action deletes every browse record; the cancel button is given
        // no action.
        DialogFactory.createConfirmDialog(
            activity,
            "确定",
            {
                viewModel.deleteAllBrowseProducts()
            },
            "取消",
            null,
            "提示",
            "确定要清除所有浏览记录吗？"
        ).show()
    }

    /**
     * Each call inflates a new view and dialog, and each button dismisses it before calling the
     * ViewModel.
     */
    private fun showFollowDialog(product: Product) {
        val view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_browse_product_menu, null)
        val dialog = TitledDialog(activity, view)
        val tvFollow = view.findViewById<TextView>(ViewIds.tv_follow).apply {
            setOnClickListener {
                dialog.dismiss()
                viewModel.requestProductFollow(product)
            }
        }
        // The label and top icon show the product's current isFollow value when the dialog is
        // built.
        if (product.isFollow) {
            tvFollow.text = "取消收藏"
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.ic_follow_selected, 0, 0)
        } else {
            tvFollow.text = "收藏"
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.ic_follow_normal, 0, 0)
        }
        view.findViewById<TextView>(ViewIds.tv_delete).setOnClickListener {
            dialog.dismiss()
            viewModel.deleteBrowseProduct(product.id)
        }
        view.findViewById<Button>(ViewIds.btn_cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun updateEmptyState(list: List<BrowseProductItem>?) {
        // Also covers null, so a missing list shows the empty view.
        if (list.isNullOrEmpty()) {
            requireBinding().statusLayout.showEmpty()
        } else {
            requireBinding().statusLayout.showContent()
        }
    }

    companion object
}
