package app.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.component.widget.recyclerview.HeaderFooterValue
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder
import com.qualedex.component.widget.recyclerview.ItemListeners
import t2.h_2

abstract class HeaderFooterAdapter<T, VH: BaseViewHolder>(
    context: Context,
    layoutResId: Int,
    data: MutableList<T> = ArrayList()
) : h_2<T, VH>(layoutResId, data) {

    private val context: Context = context
    fun addHeaderViewHolder(clazz: Class<out HeaderFooterViewHolder<*>>, value: HeaderFooterValue) {
        val headerView = inflateHeaderView(clazz, value)
        k(headerView)
    }
    @Suppress("UNCHECKED_CAST")
    private fun inflateHeaderView(c: Class<out HeaderFooterViewHolder<*>>, data: HeaderFooterValue): View {
        val layoutId = LayoutResolver.getLayoutRes(c)
        val headerContainer = FrameLayout(context)
        val headerView = LayoutInflater.from(context).inflate(layoutId, headerContainer, false)
        val holder = c.getConstructor(Context::class.java, View::class.java).newInstance(context, headerView) as HeaderFooterViewHolder<HeaderFooterValue>
        holder.onBind(data)
        return headerView
    }

    fun removeAllHeader() {
        Y()
    }

    fun refreshData(dataList: Collection<T>?) {
        // A null or empty collection never clears the list. It only triggers a redraw of the
        // current data.
        if (dataList == null || dataList.isEmpty()) {
            notifyDataSetChanged()
        } else {
            g(dataList)
        }
    }

    fun getDataCount(): Int = x().size
    fun getList(): List<T> = x()

    fun setOnItemChildClickListener(childClickListener: ItemListeners.OnItemChildClickListener?) {
        // Positions outside 0 until the data size are dropped, so the listener only gets indices
        // valid for getList(). A null listener still installs this wrapper, which then does
        // nothing.
        super.c0  { baseAdapter, view, position ->
            if (position >= 0 && position < x().size) {
                childClickListener?.onItemChildClick(view, position)
            }
        }
    }

    fun setOnItemClickListener(itemClickListener: ItemListeners.OnItemClickListener?) {
        // Same range check as for child clicks.
        super.e0 { baseAdapter, view, position ->
            if (position >= 0 && position < x().size) {
                itemClickListener?.onItemClick(view, position)
            }
        }
    }
}
