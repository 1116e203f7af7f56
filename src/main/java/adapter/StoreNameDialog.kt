package adapter

import app.config.LayoutIds
import app.config.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Despite its name, the list adapter of SearchActivity's popular keywords: one text row per
 * keyword.
 */
class StoreNameDialog : BaseQuickAdapter<String, BaseViewHolder>(LayoutIds.adapter_search_keyword) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(ViewIds.tv_name, item)
    }
}
