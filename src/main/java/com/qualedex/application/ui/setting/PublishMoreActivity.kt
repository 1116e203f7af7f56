/*
 * Shows the seller-info items in a four-column grid, where tapping an item opens its URL as an H5
 * page. initView registers the view model observers, builds the grid, puts the status layout into
 * loading and then requests the seller info. The status layout leaves loading only when sellerInfo
 * emits, which switches it to content and fills the adapter, or when a seller_info error arrives,
 * which switches it to the error view. The loading dialog is driven separately by loadingState.
 */
package com.qualedex.application.ui.setting

import androidx.recyclerview.widget.GridLayoutManager
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import databinding.ActivityRecyclerviewBinding
import app.navigation.AppNavigator
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration
import adapters.PublishAdapter

class PublishMoreActivity(
    private val layoutId: Int = LayoutIds.publishMore
) : BaseLifecycleFragment<ActivityRecyclerviewBinding>() {

    override fun getLayoutId(): Int = layoutId

    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(
            LoginScopeTag.buildScopeTag(this),
            UserViewModel::class.java
        )
    }

    private val adapter: PublishAdapter by lazy {
        PublishAdapter()
    }

    override fun initView(binding: ActivityRecyclerviewBinding) {
        setupActionBar(true)
        setTitle("更多")
        observeViewModel()
        setupRecyclerView(binding)
        // Stays in the loading view until the sellerInfo observer or handleResultEvent switches
        // it.
        binding.statusLayout.showLoading()
        this.viewModel.requestSellerInfo(false)
    }

    private fun handleResultEvent(result: UserRequestError?) {
        if (result == null) return
        when (result.type) {
            "seller_info" -> {
                // binding is nullable here. When it is null, the error view is simply not shown.
                binding?.statusLayout?.showError()
            }
        }
    }

    private fun setupRecyclerView(binding: ActivityRecyclerviewBinding) {
        // A missing item or an item without a url ignores the tap.
        this.adapter.setOnItemClickListener { adapter, view, position ->
            val item = this.adapter.getItem(position)
            item?.let {
                item.url?.let {
                    AppNavigator.openH5Url(this.activity, it)
                }
            }
        }
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setNestedScrollingEnabled(false)
        // Four spans per row, so for example ten items lay out as rows of 4, 4 and 2.
        binding.recyclerView.layoutManager = GridLayoutManager(this.activity, 4)
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(this.activity, 4, 20, 1, false))
        binding.recyclerView.adapter = adapter
    }

    private fun observeViewModel() {
        this.viewModel.loadingState.observe(this) { state ->
            when (state?.state) {
                // Only SHOW and HIDE change the dialog. A null state or any other value is
                // ignored.
                LoadingState.SHOW -> {
                    showLoadingDialog(StringIds.loading, false)
                }

                LoadingState.HIDE -> {
                    dismissLoadingDialog()
                }
            }
        }
        this.viewModel.sellerInfo.observe(this) {
            // Content is revealed before the list is set. If binding is null, only the adapter is
            // updated.
            binding?.let { binding ->
                binding.statusLayout?.showContent()
            }
            this.adapter.setList(it.items)
        }
        // Routed through handleResultEvent, which reacts only to the seller_info type.
        this.viewModel.errorEvent.observe(this) { result ->
            handleResultEvent(result)
        }
    }
}
