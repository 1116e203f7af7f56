/*
 * Shows one photography vendor, chosen by the "id" extra of the launching intent. initView checks
 * the id, registers the observers and asks a scoped PhotographyViewModel for the detail. Each
 * detail result fills the logo, the bold title, the certified badge and the call button, then
 * rebuilds a three-tab pager. The lazy viewModel and the pager both read photographyId, so the id
 * must be set before either is used. tabLayoutMediator is shared by setupPager and onDestroy,
 * which detach it.
 */
package com.qualedex.application.ui.photography

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.application.model.Photography
import com.qualedex.application.ui.base.BaseLifecycleFragment
import app.databinding.PhotographyDetailBinding
import photography.ui.NoticeDetailFragment
import photography.ui.NoticeFragment
import photography.ui.PhotographyServiceFragment
import app.helper.AppInstallChecker
import app.ui.ImageLoader
import app.config.LayoutIds
import app.viewmodel2.PhotographyViewModel

class PhotographyDetailActivity(
    private val layoutId: Int = LayoutIds.activity_photography_detail
) : BaseLifecycleFragment<PhotographyDetailBinding>() {

    /**
     * Kept so a rebuilt pager can detach the previous mediator and onDestroy can release it; it
     * stays null until the first detail arrives.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * The scope key embeds photographyId, so the first access must come after initView reads the
     * id, or the key would hold an empty id; hashCode() makes the keys of two instances showing
     * the same id differ.
     */
    private val viewModel: PhotographyViewModel by lazy {
        createViewModelFromScope(
            "photography_detail_scope_${photographyId}_${hashCode()}",
            PhotographyViewModel::class.java,
        )
    }

    /**
     * Cleared and refilled by setupPager on each detail result, so the adapter reads only the
     * current three pages.
     */
    private val fragments = mutableListOf<androidx.fragment.app.Fragment>()
    private var photographyId: String = ""

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: PhotographyDetailBinding) {
        // A missing extra becomes an empty string, which the check below rejects, closing the
        // screen before any observer or request exists.
        photographyId = getIntent()?.getStringExtra("id").orEmpty()
        if (photographyId.isEmpty()) {
            toast("摄影商信息异常")
            finish()
            return
        }
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        // This is the first use of viewModel, after photographyId is set; observers are attached
        // before the request is sent.
        observeViewModel()
        viewModel.requestPhotographyDetail(photographyId)
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    private fun setupPager(binding: PhotographyDetailBinding, photography: Photography) {
        // Titles are looked up by position, so their order must match the order in which fragments
        // are added below.
        val tabConfigs = arrayOf("商家首页", "公司介绍", "商家动态")
        fragments.clear()
        fragments.add(PhotographyServiceFragment.create(photographyId))
        // A null introduction is passed as an empty string.
        fragments.add(NoticeDetailFragment.create(photography.introduce ?: ""))
        fragments.add(NoticeFragment.create(photographyId))

        binding.viewPager.adapter = object : androidx.viewpager2.adapter.FragmentStateAdapter(
            supportFragmentManager,
            lifecycle,
        ) {
            override fun getItemCount() = fragments.size

            override fun createFragment(position: Int) = fragments[position]
        }

        // The old mediator is detached before the new one attaches, so a repeated detail result
        // leaves only one mediator bound to the tab layout.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabConfigs[position]
        }.also(TabLayoutMediator::attach)
    }

    private fun observeViewModel() {
        viewModel.errorEvents.observe(this) { error ->
            error?.message?.let { toast(it) }
        }
        viewModel.detailResult.observe(this) { bindPhotography(it) }
        // Only errors tagged "photography_detail" are shown here; other types are ignored.
        viewModel.errorResult.observe(this) { error ->
            if (error.type == "photography_detail") {
                toast(error.msg)
            }
        }
    }

    private fun bindPhotography(photography: Photography) {
        // Results arriving after the view binding is gone are dropped.
        val binding = binding ?: return
        ImageLoader.load3(
            getActivity(),
            binding.ivLogo,
            photography.avatar.orEmpty(),
        )
        val title = photography.title.orEmpty()
        val spannableString = SpannableString(title)
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            title.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
        binding.tvTitle.text = spannableString
        // A certified_type of 0 hides the badge; any other value, such as 1, shows it.
        binding.certifiedView.visibility = if (photography.certified_type == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The listener is replaced on each result, so it captures the latest photography.
        binding.btnCall.setOnClickListener { callPhone(photography, it) }
        setupPager(binding, photography)
    }

    private fun callPhone(photography: Photography, view: View) {
        // Failures while dialing are ignored.
        runCatching {
            // A phone value of "a,b" gives ["a","b"]; a null phone gives [""], because splitting
            // an empty string yields one empty element.
            val phones = photography.phone.orEmpty().split(",").toTypedArray()
            AppInstallChecker.callPhones(getActivity(), phones, null)
        }
    }

    override fun onDestroy() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        super.onDestroy()
    }

    companion object
}
