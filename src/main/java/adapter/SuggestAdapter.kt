package adapter

import app.config.LayoutIds
import app.config.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.model.Suggest

/**
 * Search suggestions of SearchActivity: one text row per suggestion name.
 */
class SuggestAdapter : BaseQuickAdapter<Suggest, BaseViewHolder>(LayoutIds.adapter_search_suggest_item) {

    override fun convert(holder: BaseViewHolder, item: Suggest) {
        holder.setText(ViewIds.tv_name, item.name.orEmpty())
    }
}
