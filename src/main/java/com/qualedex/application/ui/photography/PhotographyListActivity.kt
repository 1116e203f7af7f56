/*
 * Lists photography vendors grouped by category, one tab per category. initView wires the toolbar
 * and service button, registers observers and requests the market data. loadingState toggles a
 * blocking dialog. Each market result becomes one PhotographyListFragment per item, keyed by the
 * item's key, inside a PhotographyPagerAdapter with matching tab titles. tabLayoutMediator is
 * shared by showItems and onDestroy, which detach it.
 */
package com.qualedex.application.ui.photography

import android.view.View
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.application.ui.base.BaseLifecycleFragment
import app.databinding.PhotographyListBinding
import photography.ui.PhotographyListFragment
import app.navigation.AppNavigator
import app.config.LayoutIds
import app.config.StringIds
import app.base.viewmodel.LoadingState
import app.viewmodel2.PhotographyViewModel

class PhotographyListActivity(
    private val layoutId: Int = LayoutIds.activity_photography_list
) : BaseLifecycleFragment<PhotographyListBinding>() {

    private var tabLayoutMediator: TabLayoutMediator? = null

    private val viewModel: PhotographyViewModel by lazy {
        // The scope key depends only on this instance's hashCode.
        createViewModelFromScope("photography_list_scope_${hashCode()}", PhotographyViewModel::class.java)
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: PhotographyListBinding) {
        bindListeners(binding)
        observeViewModel()
        viewModel.requestPhotographyMarket()
    }

    private fun bindListeners(binding: PhotographyListBinding) {
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        binding.btnService.setOnClickListener { onActionClick(it) }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    private fun onActionClick(view: View) {
        AppNavigator.openRelationService(getActivity())
    }

    private fun observeViewModel() {
        // A null resource or a state other than SHOW or HIDE leaves the dialog unchanged.
        viewModel.loadingState.observe(this) { resource ->
            when (resource?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> Unit
            }
        }
        viewModel.errorEvents.observe(this) { error ->
            error?.message?.let { toast(it) }
        }
        viewModel.marketResult.observe(this) { showItems(it) }
        // Only errors tagged "photography_market" are shown here.
        viewModel.errorResult.observe(this) { error ->
            if (error.type == "photography_market") {
                toast(error.msg)
            }
        }
    }

    private fun showItems(response: com.qualedex.application.http.retrofit.service.PhotographyMarketResponse) {
        val binding = binding ?: return
        val items = response.items.orEmpty()
        // An empty or null item list leaves any existing pager and tabs untouched.
        if (items.isEmpty()) return
        // Fragments and titles are mapped from the same list, so index i in both refers to the
        // same item; items [A, B] give two tabs titled A's and B's names.
        val fragments = items.map { PhotographyListFragment.create(it.key.orEmpty()) }
        val titles = items.map { it.name.orEmpty() }
        binding.viewPager.adapter = PhotographyPagerAdapter(
            fragments = fragments,
            fragmentManager = supportFragmentManager,
            lifecycle = lifecycle,
        )
        // The old mediator is detached before the new one attaches, so repeated results leave only
        // one mediator on the tab layout.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.also(TabLayoutMediator::attach)
    }

    override fun onDestroy() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        super.onDestroy()
    }

    companion object
}
