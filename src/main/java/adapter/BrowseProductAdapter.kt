package adapter

import android.view.ViewGroup
import android.widget.ImageView
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.ViewIds
import app.ui.ImageLoader
import app.util.PhoneFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.model.Product
import com.qualedex.application.ui.browser.model.BrowseProductItem

/**
 * Browse history of MyBrowseProductListActivity: type 1 items are date headers, type 2 items
 * product cells (image and price) whose more button hands the product to [onMore].
 */
class BrowseProductAdapter(
    private val onMore: (Product) -> Unit
) : BaseQuickAdapter<BrowseProductItem, BaseViewHolder>(LayoutIds.adapter_my_browse_product_bind) {

    override fun getDefItemViewType(position: Int): Int = data[position].type

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = if (viewType == 2) LayoutIds.adapter_my_browse_product_bind else LayoutIds.view_count_header_bind
        return createBaseViewHolder(parent, layout)
    }

    override fun convert(holder: BaseViewHolder, item: BrowseProductItem) {
        val product = item.product
        if (item.type != 2 || product == null) {
            holder.setText(ViewIds.titleText, item.time.orEmpty())
            return
        }
        ImageLoader.loadCenterCrop(context, holder.getView<ImageView>(ViewIds.iv_img), product.index_image, DrawableIds.defaultImage)
        holder.setText(ViewIds.tv_price, "￥" + PhoneFormatter.formatPrice(product.price))
        holder.getView<ImageView>(ViewIds.menuImageView).setOnClickListener { onMore(product) }
    }
}
