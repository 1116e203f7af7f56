/*
 * Shows product properties as label and value rows through the props item layout.
 */
package app.product.adapter

import android.content.Context
import app.config.LayoutIds
import app.databinding.TwoTextBindingBase
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.model.Product

class PropsAdapter(context: Context) : ContextAdapter<Product.PropsBean, TwoTextBindingBase>(context, LayoutIds.propsItem) {

    override fun convert(
        holder: BaseDataBindingHolder<TwoTextBindingBase>,
        item: Product.PropsBean,
    ) {
        val binding = holder.dataBinding ?: return
        // Without a property name, the value alone goes in the label slot and the value slot stays
        // empty. Otherwise the name plus a full-width colon is the label, e.g. pname "Size" and
        // vname "42" show "Size：" and "42".
        if (item.pname.isNullOrEmpty()) {
            binding.tvLabel.text = item.vname ?: ""
            binding.tvValue.text = ""
        } else {
            binding.tvLabel.text = item.pname + "："
            binding.tvValue.text = item.vname ?: ""
        }
    }
}
