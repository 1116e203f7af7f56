/*
 * Screen for publishing one product to shops in a single step. initView reads the product id from
 * the intent, wires the observers and list listeners, then asks the view model for publishable
 * shops. The returned list fills the adapter, and selection changes enable or disable the publish
 * button. Tapping publish sends the product id and the adapter's remark; the results appear in a
 * dialog that closes the screen when done.
 */
package com.qualedex.application.ui.product.business.publish

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualedex.application.model.Shop
import com.qualedex.application.ui.base.BaseLifecycleFragment
import databinding.ActivityFastPublishBinding
import app.dialog.PublishResultDialog
import app.base.viewmodel.LoadingState
import app.navigation.AppNavigator
import res.ButtonDrawableIds
import app.config.Colors
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import shoplist.ShopAdapter
import app.viewmodel2.ProductManageViewModel
import com.qualedex.application.web.WebUrls

/**
 * 快速发布
 */
class FastPublishActivity(
    private val layoutId: Int = LayoutIds.activityFastPublish
) : BaseLifecycleFragment<ActivityFastPublishBinding>() {

    /**
     * Lazy, so productId must already be set on first access; initView assigns it before
     * observeViewModel touches the view model. The scope key combines the product id and this
     * instance's hash, e.g. product 42 gives fast_publish_scope_42_ followed by the hash.
     */
    private val viewModel: ProductManageViewModel by lazy {
        val scopeKey = "fast_publish_scope_${productId}_${this.hashCode()}"
        createViewModelFromScope(scopeKey, ProductManageViewModel::class.java)
    }
    private val adapter: ShopAdapter by lazy { ShopAdapter() }
    private var productId: String = ""
    private val shops: MutableList<Shop> = mutableListOf()

    override fun initView(binding: ActivityFastPublishBinding) {
        productId = intent?.getStringExtra("productId") ?: ""
        // Without a product id nothing can be requested, so the screen shows an error toast and
        // closes.
        if (productId.isEmpty()) {
            toast("商品信息异常")
            finish()
            return
        }

        setupActionBar(true)
        setTitle("快速发布")
        // Observers are registered before requestPublishShops so that the shop list response is
        // handled.
        observeViewModel()
        setupRecyclerView(binding)
        setupSubmitClick(binding)
        viewModel.requestPublishShops(productId)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    private fun setupSubmitClick(binding: ActivityFastPublishBinding) {
        binding.tvPublish.setOnClickListener {
            viewModel.requestFastPublish(productId, adapter.getRemark())
        }
    }

    private fun setupRecyclerView(binding: ActivityFastPublishBinding) {
        // Item selection, shop checks and any child click other than the guide or auth buttons all
        // refresh the publish button state.
        adapter.setOnItemSelectListener { _, _, _ -> updatePublishButton() }
        adapter.setOnChildClickListener { adapter1, view, position ->
            val shop = adapter.getItem(position) ?: return@setOnChildClickListener
            when (view.id) {
                ViewIds.btnGuide -> AppNavigator.openH5Url(activity, WebUrls.PUBLISH_GUIDE)
                ViewIds.btnAuth -> AppNavigator.openLink(activity, shop.auth_url)
                else -> updatePublishButton()
            }
        }
        adapter.setOnShopCheckedListener { _, _, _ -> updatePublishButton() }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(adapter)
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this, Observer { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        })

        viewModel.errorEvents.observe(this, Observer { event ->
            event?.message?.let { toast(it) }
        })

        // A null list is treated as empty, which also switches the button label.
        viewModel.publishShopsLiveData.observe(this, Observer { list ->
            applyShops(list ?: emptyList())
            updatePublishButton()
        })

        viewModel.fastPublishLiveData.observe(this, Observer { results ->
            PublishResultDialog(this, object : PublishResultDialog.OnCompleteListener {
                override fun onComplete() {
                    finish()
                }
            }).showResults(results)
        })

        // Only errors tagged for the shop list or fast publish requests are toasted; other types
        // are ignored.
        viewModel.errorLiveData.observe(this, Observer { message ->
            if (message.type == "publish_shops" || message.type == "fast_publish") {
                toast(message.msg)
            }
        })
    }

    private fun applyShops(list: List<Shop>) {
        shops.clear()
        shops.addAll(list)
        adapter.setShops(shops)
        // The button label differs when there are no shops to publish to.
        binding?.tvPublish?.text = if (shops.isEmpty()) "去绑定" else "发布"
    }

    private fun updatePublishButton() {
        // Returns early while no binding is available.
        val b = binding ?: return
        // The enabled state, background and text colour all follow whether the adapter has any
        // selection.
        val enabled = adapter.hasSelection()
        b.tvPublish.isEnabled = enabled
        if (enabled) {
            b.tvPublish.setBackgroundResource(ButtonDrawableIds.bgButtonEnabled)
            b.tvPublish.setTextColor(ContextCompat.getColor(this, Colors.buttonTextEnabled))
        } else {
            b.tvPublish.setBackgroundResource(ButtonDrawableIds.bgButtonDisabled)
            b.tvPublish.setTextColor(ContextCompat.getColor(this, Colors.buttonTextDisabled))
        }
    }

    companion object
}
