/*
 * Shows three guide pages in a ViewPager2, with a row of dot indicators, and keeps both clear of
 * the system bars. initView creates the page fragments, adapter, page callback and dots, then
 * applies the bottom inset recorded so far. handleWindowInsets records the bottom inset of the
 * status and navigation bars, raises the dot row by it and passes it to the visible page. The page
 * callback and updateCurrentFragmentInset share currentPage, which decides both the enabled dot
 * and which page gets the inset.
 */
package com.qualedex.application.ui.splash

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.config.DrawableIds
import resources.IndicatorIds
import app.config.LayoutIds
import app.config.TransitionAnim
import app.databinding.GuideBinding
import com.qualedex.application.ui.base.BaseLifecycleFragment

class GuideActivity(@LayoutRes private val layoutRes: Int = LayoutIds.GUIDE) : BaseLifecycleFragment<GuideBinding>() {
    /**
     * Only assigned in initView, so updateCurrentFragmentInset checks isInitialized before reading
     * it.
     */
    private lateinit var fragments: Array<Fragment>
    /**
     * Index of the selected page and of the one enabled dot; only PageChangeListener changes it.
     */
    private var currentPage = 0

    /**
     * 基准状态下指示器容器的 bottomMargin，用于叠加底部安全区偏移。
     */
    private var baseBottomMargin: Int? = null

    /**
     * 记录当前系统栏底部安全区高度，供当前页 Fragment 同步。
     */
    private var topInset: Int = 0

    /**
     * 清除根布局内边距，并为指示器容器叠加底部安全区偏移。
     * @param binding 当前引导页绑定对象。
     * @param bottomInset 底部安全区高度。
     */
    private fun applyBottomMargin(binding: GuideBinding, bottomInset: Int) {
        binding.root.setPadding(0, 0, 0, 0)
        // If the indicator row does not use ConstraintLayout params, its margin is left as is, but
        // the root padding is still cleared.
        val params = binding.indicatorLayout.layoutParams as? ConstraintLayout.LayoutParams
        if (params != null) {
            // The layout's original margin is captured once, so later calls add the inset to that
            // value instead of stacking. For example, base 40 and inset 48 give 88 on every call,
            // not 136 on the second call.
            if (baseBottomMargin == null) {
                baseBottomMargin = params.bottomMargin
            }
            val targetMargin = (baseBottomMargin ?: 0) + bottomInset
            // Params are reassigned only when the margin actually changes, which avoids a new
            // layout request on every insets pass.
            if (params.bottomMargin != targetMargin) {
                params.bottomMargin = targetMargin
                binding.indicatorLayout.layoutParams = params
            }
        }
    }

    /**
     * Pushes the recorded inset to the page at currentPage, but only if that page is a
     * SplashImageFragment. The array entry is used when no tagged fragment is found.
     */
    private fun updateCurrentFragmentInset() {
        if (!::fragments.isInitialized) return
        // After recreation the adapter keeps its restored fragments, found by its "f" + itemId tag.
        (supportFragmentManager.findFragmentByTag("f$currentPage") ?: fragments.getOrNull(currentPage))
            .let { it as? SplashImageFragment }?.let { applyInsetToFragment(it) }
    }

    /**
     * 创建引导页所有内容 Fragment。
     * @return 引导页页面容器使用的 Fragment 列表。
     */
    private fun createFragments(): Array<Fragment> = arrayOf(
        SplashImageFragment.newInstance(0, DrawableIds.GUIDE1, false),
        SplashImageFragment.newInstance(1, DrawableIds.GUIDE2, false),
        SplashImageFragment.newInstance(2, DrawableIds.GUIDE3, true)
    )

    /**
     * 根据页面数量生成指示器圆点。
     * @param binding 当前引导页绑定对象。
     * @param count 指示器数量，通常等于引导页数量。
     */
    private fun buildIndicators(binding: GuideBinding, count: Int) {
        // With a count of 0 no dots are added, and the visibility check below hides the row.
        if (count > 0) {
            for (i in 0 until count) {
                val imageView = ImageView(this)
                imageView.setPadding(5, 5, 5, 5) //图片间间隙
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                imageView.layoutParams = params //设置图像视图的布局参数
                imageView.setImageResource(IndicatorIds.INDICATOR_DOT) //指示器圆点图标
                // The enabled flag marks the selected dot. All dots start disabled and then index
                // 0 is enabled.
                imageView.isEnabled = false
                binding.indicatorLayout.addView(imageView)
            }
            //*选中第一个指示器圆点
            binding.indicatorLayout.getChildAt(0)?.isEnabled = true
        }
        binding.indicatorLayout.isVisible = binding.indicatorLayout.childCount > 0
    }

    /**
     * 将当前底部安全区高度同步给图文页。
     * @param fragment 需要更新布局的图文页。
     */
    fun applyInsetToFragment(fragment: SplashImageFragment) {
        fragment.applyBottomInset(topInset)
    }

    override fun getLayoutId(): Int = layoutRes

    override fun initView(binding: GuideBinding) {
        fragments = createFragments()
        // The adapter returns the instances built above, so each position always maps to the same
        // fragment object.
        binding.viewPager.adapter = object : FragmentStateAdapter(this@GuideActivity) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        binding.viewPager.registerOnPageChangeCallback(PageChangeListener(binding, this))
        buildIndicators(binding, fragments.size)
        // topInset is 0 here unless handleWindowInsets has already run.
        applyBottomMargin(binding, topInset)
        overridePendingTransition(TransitionAnim.enter, TransitionAnim.exit)
    }

    override fun applyDefaultStatusBarIconAppearance() {
        //* 引导页使用沉浸式状态栏
        immersiveStatusBar(0, true)
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The bottom value of the combined status and navigation bar insets becomes topInset.
        val targetInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        topInset = targetInsets.bottom
        binding?.let {
            applyBottomMargin(it, topInset)
        }
        updateCurrentFragmentInset()
        // The returned insets keep the left and right values for the status bars but zero their
        // top and bottom.
        val consumedStatusInsets = Insets.of(targetInsets.left, 0, targetInsets.right, 0)
        return WindowInsetsCompat.Builder(insets)
            .setInsets(WindowInsetsCompat.Type.statusBars(), consumedStatusInsets)
            .build()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first back key-down is consumed. Repeats from a held key, and all other keys,
        // go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        super.finish()
        // The exit transition is set after super.finish, using the exit and back animations.
        overridePendingTransition(TransitionAnim.exit, TransitionAnim.back)
    }

    private class PageChangeListener(private val binding: GuideBinding, private val activity: GuideActivity) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // The new dot is enabled before the old one is disabled. When position already equals
            // currentPage, for example on the first selection of page 0, only the enabling
            // happens.
            binding.indicatorLayout.getChildAt(position)?.isEnabled = true
            if (position != activity.currentPage) {
                binding.indicatorLayout.getChildAt(activity.currentPage)?.isEnabled = false
                activity.currentPage = position
            }
            activity.updateCurrentFragmentInset()
        }
    }

    private companion object
}
