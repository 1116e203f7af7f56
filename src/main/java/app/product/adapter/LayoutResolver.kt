/*
 * Maps a header or footer holder class to its layout resource; both header-building adapters call
 * it before inflating.
 */
package app.product.adapter

import app.annotation.LayoutRes
import app.config.LayoutIds
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder

object LayoutResolver {
    fun getLayoutRes(c: Class<out HeaderFooterViewHolder<*>>): Int {
        return resolveLayoutRes(c)
    }

    private fun resolveLayoutRes(c: Class<out HeaderFooterViewHolder<*>>): Int {
        // Three holders are matched by fully qualified class name to fixed layouts. Any other
        // class must carry @LayoutRes, whose resId is returned, or requireNotNull throws
        // IllegalArgumentException.
        return when (c.name) {
            "com.qualedex.application.ui.product.business.holder.SearchMerchantHeaderHolder" -> LayoutIds.searchMerchantHeader
            "com.qualedex.application.ui.product.business.holder.ImagesTextHeaderHolder" -> LayoutIds.imagesTextHeader
            "com.qualedex.application.ui.product.business.holder.ProductDownloadHeaderHolder" -> LayoutIds.productDownloadHeader
            else -> {
                val annotation = c.getAnnotation(LayoutRes::class.java)
                requireNotNull(annotation) { "HeaderFooterViewHolder must declare @LayoutRes" }
                annotation.resId
            }
        }
    }
}
