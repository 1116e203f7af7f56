/*
 * Shows information categories as swipeable tabs. initView registers observers on a scoped
 * InformationViewModel and then requests the categories, and each categories emission rebuilds the
 * pager. updateCategories builds one InformationListFragment per category key and a matching title
 * list, so tab N's label and page N come from the same category index. The TabLayoutMediator is
 * kept in a field so that each rebuild and onDestroy can detach the previous one before it is
 * replaced or dropped. The loading, error-event and typed-error streams drive a loading dialog and
 * toasts.
 */
package com.qualedex.application.ui.information

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import databinding.ActivityInformationBinding
import app.information.InformationListFragment
import app.viewmodel2.InformationViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.application.model.InformationCategory
import com.qualedex.application.ui.base.BaseLifecycleFragment

class InformationActivity constructor(
    private val layoutId: Int = LayoutIds.INFORMATION_ACTIVITY_LAYOUT
) : BaseLifecycleFragment<ActivityInformationBinding>() {

    override fun getLayoutId(): Int = layoutId

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * The scope key includes hashCode(), so each instance gets its own key. Because of lazy, the
     * view model is created on first access in observeViewModel.
     */
    private val viewModel: InformationViewModel by lazy {
        createViewModelFromScope("information_scope_${hashCode()}", InformationViewModel::class.java)
    }

    private val mBinding: ActivityInformationBinding
        get() = binding ?: throw IllegalStateException("ActivityInformationBinding is not initialized")

    override fun initView(binding: ActivityInformationBinding) {
        setupActionBar(true)
        setTitle("资讯")
        // Observers are registered before the request so that results the request emits reach
        // them.
        observeViewModel()
        viewModel.requestInformationCategories()
    }

    private fun observeViewModel() {
        with(viewModel) {
            loadingState.observe(this@InformationActivity) { event ->
                when (event?.state) {
                    LoadingState.SHOW -> showLoadingDialog(StringIds.LOADING, false)
                    LoadingState.HIDE -> dismissLoadingDialog()
                    null -> Unit
                }
            }
            errorEvents.observe(this@InformationActivity) { event ->
                event?.message?.let { toast(it) }
            }
            // A null list is treated as empty, which gives an adapter with zero pages and zero
            // tabs.
            categories.observe(this@InformationActivity) { categories ->
                updateCategories(categories ?: emptyList())
            }
            // Only errors typed "information_category_list" are toasted here. Other error types on
            // this stream are ignored.
            error.observe(this@InformationActivity) { error ->
                if (error?.type == "information_category_list") {
                    toast(error.msg)
                }
            }
        }
    }

    private fun updateCategories(categories: List<InformationCategory>) {
        val fragments = categories.map { category ->
            InformationListFragment.newInstance(category.key)
        }
        val titles = categories.map { category -> category.name.orEmpty() }
        // The adapter hands out the prebuilt fragment instances by position instead of creating
        // new ones. With three categories, positions 0 to 2 map to fragments[0] to fragments[2].
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }

        // Detaching the old mediator before attaching a new one stops its listeners from also
        // updating the same tabs.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.also { mediator ->
            mediator.attach()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
    }

    companion object
}
