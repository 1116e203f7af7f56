/*
 * Binds merchant rows through a single item provider and forwards click events to listeners that
 * take only the view and position. The preview flag is read by the provider through a lambda at
 * each bind, so a change only shows on rows bound after it.
 */
package app.ui.list

import app.config.ViewIds
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BaseListAdapter
import com.qualedex.component.widget.recyclerview.BaseRecyclerAdapter

class MerchantAdapter : BaseListAdapter<Merchant>() {
    private var previewEnabled = false

    init {
        // The lambda reads the field live at each call rather than copying its value at
        // construction.
        addItemProvider(MerchantItemProvider(previewProvider = { previewEnabled }))
        addChildClickViewIds(ViewIds.btnMap, ViewIds.btnFollow, ViewIds.btnContact)
    }

    fun setPreviewEnabled(enabled: Boolean) {
        previewEnabled = enabled
    }

    override fun getItemType(data: List<Merchant>, position: Int): Int = 0

    fun addList(list: List<Merchant>) {
        addData(list)
    }

    fun getDataCount(): Int {
        return data.size
    }

    fun getList(): List<Merchant> = data

    fun setOnItemChildClickListener(listener: BaseRecyclerAdapter.OnItemChildClickListener?) {
        super.setOnItemChildClickListener { adapter, view, position ->
            listener?.onItemChildClick(view, position)
        }
    }

    fun setOnItemClickListener(listener: BaseRecyclerAdapter.OnItemClickListener?) {
        super.setOnItemClickListener { adapter, view, position ->
            listener?.onItemClick(view, position)
        }
    }
}
