/*
 * A quick-adapter base for plain view holders that builds headers from a holder class the same way
 * as ContextAdapter. It adds helpers to clear headers, append or redraw data and read the list. It
 * also installs click listeners that fire only for positions inside the data list. Header building
 * goes through LayoutResolver and a holder created by reflection, which binds the inflated view
 * once before it is added.
 */
package app.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.component.widget.recyclerview.HeaderFooterValue
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder
import com.qualedex.component.widget.recyclerview.ItemListeners
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class HeaderFooterAdapter<T, VH: BaseViewHolder>(
    context: Context,
    layoutResId: Int,
    data: MutableList<T> = ArrayList()
) : BaseQuickAdapter<T, VH>(layoutResId, data) {

    private val adapterContext: Context = context
    fun addHeaderViewHolder(clazz: Class<out HeaderFooterViewHolder<*>>, value: HeaderFooterValue) {
        val headerView = inflateHeaderView(clazz, value)
        addHeaderView(headerView)
    }
    @Suppress("UNCHECKED_CAST")
    private fun inflateHeaderView(c: Class<out HeaderFooterViewHolder<*>>, data: HeaderFooterValue): View {
        val layoutId = LayoutResolver.getLayoutRes(c)
        val headerContainer = FrameLayout(adapterContext)
        val headerView = LayoutInflater.from(adapterContext).inflate(layoutId, headerContainer, false)
        val holder = c.getConstructor(Context::class.java, View::class.java).newInstance(adapterContext, headerView) as HeaderFooterViewHolder<HeaderFooterValue>
        holder.onBind(data)
        return headerView
    }

    fun removeAllHeader() {
        removeAllHeaderView()
    }

    /**
     * A null or empty list does not clear existing data; it only redraws the current rows. A
     * non-empty list is appended, not substituted, so a caller that wants to replace the contents
     * must clear them first.
     */
    fun refreshData(dataList: Collection<T>?) {
        if (dataList == null || dataList.isEmpty()) {
            notifyDataSetChanged()
        } else {
            addData(dataList)
        }
    }

    fun getDataCount(): Int = data.size
    fun getList(): List<T> = data

    fun setOnItemChildClickListener(childClickListener: ItemListeners.OnItemChildClickListener?) {
        // A position outside 0 until data.size is ignored, so the listener only ever gets an index
        // that is valid in data; a null listener turns the click into a no-op.
        super.setOnItemChildClickListener { baseAdapter, view, position ->
            if (position >= 0 && position < data.size) {
                childClickListener?.onItemChildClick(view, position)
            }
        }
    }

    fun setOnItemClickListener(itemClickListener: ItemListeners.OnItemClickListener?) {
        // Same bounds check as the child-click wrapper: only positions inside data reach the
        // listener.
        super.setOnItemClickListener { baseAdapter, view, position ->
            if (position >= 0 && position < data.size) {
                itemClickListener?.onItemClick(view, position)
            }
        }
    }
}
