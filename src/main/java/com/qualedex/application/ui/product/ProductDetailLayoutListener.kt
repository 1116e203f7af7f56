/*
 * Runs once after a layout pass of the detail content. It unregisters itself, takes the activity's
 * pending tab and clears it, then calls scrollToTab with retries = 10.
 */
package com.qualedex.application.ui.product

import android.view.ViewTreeObserver
import databinding.ActivityProductDetailBinding

/**
 * 详情页内容首次布局完成后滚动到待定锚点。
 */
class ProductDetailLayoutListener(
    private val observer: ViewTreeObserver,
    private val binding: ActivityProductDetailBinding,
    private val activity: ProductDetailActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // When the stored observer is no longer alive, it returns without unregistering and
        // without scrolling.
        if (!observer.isAlive) return
        binding.contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val anchorTag = activity.pendingScrollTab
        activity.pendingScrollTab = null
        anchorTag?.let {
            activity.scrollToTab(it, retries = 10)
        }
    }
}
