/*
 * Lists stock SKUs with quantity and formatted price. It copies the given list into a new
 * ArrayList, so later additions through the adapter do not change the caller's list.
 */
package app.product.adapter

import android.content.Context
import app.config.LayoutIds
import app.databinding.ProductSkuItemBinding
import app.util.PhoneFormatter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.model.ProductKucunSkus

class ProductSkuAdapter : ContextAdapter<ProductKucunSkus, ProductSkuItemBinding>{
    constructor(context: Context, skuList: List<ProductKucunSkus>): super(
        context,
        LayoutIds.productSkuItem,
        ArrayList(skuList)
    )

    override fun convert(holder: BaseDataBindingHolder<ProductSkuItemBinding>, item: ProductKucunSkus) {
        val binding = holder.dataBinding ?: return
        // Quantity gets the 双 (pair) unit suffix; price gets the ￥ sign in front of the formatted
        // value.
        binding.tvNum.text = "${item.num}双"
        binding.tvPrice.text = "￥" + PhoneFormatter.formatPrice(item.price)
    }
}
