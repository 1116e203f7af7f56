/*
 * Binds product cards in a two-column grid: a square image sized from the screen width, article
 * number, price, optional popularity, tags, a top badge, a video marker and a selection checkbox.
 * Before anything is drawn, the follow state kept by the application's product manager overrides
 * the item's own flag. The checkbox shows only when showCheckbox is true.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.DrawableIds
import app.databinding.ProductItemBinding
import app.helper.AppJumpUtils
import app.helper.TagFlowHelper
import app.ui.ImageLoader
import app.util.DensityUtils
import com.qualedex.application.K3Application
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseBindingAdapter

class ProductAdapter(list: List<Product>? = null) : BaseBindingAdapter<ProductItemBinding, Product>(list) {
    // Two product images per row, minus the horizontal padding
    private val imageSize = (DensityUtils.screenWidth() - DensityUtils.dp2px(36f)) / 2
    private var showCheckbox: Boolean = false

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<ProductItemBinding> {
        val binding = ProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseVBViewHolder(binding)
    }

    override fun convert(holder: BaseVBViewHolder<ProductItemBinding>, item: Product) {
        val binding = holder.binding
        val productManager = K3Application.getInstance().productManager
        // 0 means no local follow state; 1 means followed
        val flag = productManager.getValue(item.id)
        // Any nonzero value replaces item.isFollow: 1 sets it to true, and any other nonzero value
        // sets it to false. The item object itself is changed.
        if (flag != 0) {
            item.isFollow = flag == 1
        }

        binding.ivImg.layoutParams = ConstraintLayout.LayoutParams(imageSize, imageSize)
        binding.tvArticleNumber.text = item.article_number
        if (item.is_hide_stats) {
            binding.tvPopularity.visibility = View.GONE
        } else {
            binding.tvPopularity.visibility = View.VISIBLE
            binding.tvPopularity.text = item.popularity.toString()
        }
        binding.tvPrice.text = AppJumpUtils.formatPrice(item.price)

        val listTag = item.list_tag
        if (!listTag.isNullOrEmpty()) {
            TagFlowHelper.setupTagsWithStyle(binding.tgList, listTag.toList(), 0)
            binding.tgList.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the tag area's space when there are no tags.
            binding.tgList.visibility = View.INVISIBLE
        }

        // Matching is exact and case-sensitive. The first literal selects the recommend icon, the
        // three listed spellings of hot select the hot icon, and anything else, null included,
        // hides the badge.
        when (item.top_tag) {
            "主推" -> { binding.ivTopTag.setImageResource(DrawableIds.recommendIcon); binding.ivTopTag.visibility = View.VISIBLE }
            "Hot","hot","HOT" -> { binding.ivTopTag.setImageResource(DrawableIds.hotIcon); binding.ivTopTag.visibility = View.VISIBLE }
            else -> binding.ivTopTag.visibility = View.GONE
        }
        binding.cbSelect.visibility = if (showCheckbox) View.VISIBLE else View.GONE

        val opts = ImageLoader.errorOptions(DrawableIds.placeholder)
        // The load is resized to the same imageSize used for the view's params.
        opts.override(imageSize, imageSize)
        ImageLoader.loadWithOptions(binding.root.context, binding.ivImg, item.index_image, opts)
        val video = item.video
        binding.ivVideo.visibility = if (video.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
