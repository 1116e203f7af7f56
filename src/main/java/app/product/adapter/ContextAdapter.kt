/*
 * Extends the data-binding list adapter with a stored Context so it can add non-null items and
 * build headers from a holder class. The holder's layout is looked up through LayoutResolver and
 * inflated, then a holder built by reflection binds it once, and the view is added as a header.
 */
package app.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.qualedex.application.ui.base.BaseDataBindingAdapter
import com.qualedex.component.widget.recyclerview.HeaderFooterValue
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder

abstract class ContextAdapter<T, VB : ViewDataBinding>(
    context: Context,
    layoutResId: Int,
    data: MutableList<T> = ArrayList()
) : BaseDataBindingAdapter<T, VB>(layoutResId, data) {

    private val adapterContext: Context = context
    /**
     * Null items are dropped silently, so callers may pass nullable results straight in.
     */
    fun addItem(t: T?) {
        if (t != null) {
            addData(t)
        }
    }

    fun addHeaderViewHolder(clazz: Class<out HeaderFooterViewHolder<*>>, value: HeaderFooterValue) {
        val headerView = inflateHeaderView(clazz, value)
        addHeaderView(headerView)
    }
    @Suppress("UNCHECKED_CAST")
    private fun inflateHeaderView(c: Class<out HeaderFooterViewHolder<*>>, data: HeaderFooterValue): View {
        val layoutId = LayoutResolver.getLayoutRes(c)
        // Inflating against a throwaway FrameLayout with attachToRoot false gives the root layout
        // params without attaching it anywhere.
        val headerContainer = FrameLayout(adapterContext)
        val headerView = LayoutInflater.from(adapterContext).inflate(layoutId, headerContainer, false)
        // The holder class needs a public (Context, View) constructor, or getConstructor throws;
        // the holder is used for this one bind and not kept.
        val holder = c.getConstructor(Context::class.java, View::class.java).newInstance(adapterContext, headerView) as HeaderFooterViewHolder<HeaderFooterValue>
        holder.onBind(data)
        return headerView
    }
}
