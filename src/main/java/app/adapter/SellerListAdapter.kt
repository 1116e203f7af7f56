package app.adapter

import app.config.LayoutIds
import app.config.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.model.ActiveSeller

/**
 * Active sellers of ActiveSellerActivity: one row per seller showing its shop address (the only
 * field the server sends); a tap opens it.
 */
class SellerListAdapter : BaseQuickAdapter<ActiveSeller, BaseViewHolder>(LayoutIds.adapter_active_seller_bind) {

    override fun convert(holder: BaseViewHolder, item: ActiveSeller) {
        holder.setText(ViewIds.tv_name, item.taobao_shop_url.orEmpty())
    }
}
