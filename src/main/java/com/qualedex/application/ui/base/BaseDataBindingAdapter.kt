/*
 * Adapter base that inflates each item view itself and wraps it in a BaseDataBindingHolder,
 * choosing the layout per view type through two overridable hooks.
 */
package com.qualedex.application.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseDataBindingAdapter<T, VB : ViewDataBinding>(
    @LayoutRes private val layoutId: Int,
    data: MutableList<T> = ArrayList()
) : BaseQuickAdapter<T, BaseDataBindingHolder<VB>>(layoutId, data) {

    protected open fun getDefaultLayoutId(): Int = layoutId

    /**
     * Unless a subclass overrides either hook, every view type uses the constructor's layoutId.
     */
    protected open fun getItemLayoutId(viewType: Int): Int = getDefaultLayoutId()

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseDataBindingHolder<VB> {
        // attachToRoot is false so the RecyclerView adds the view itself, while parent still
        // supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(getItemLayoutId(viewType), parent, false)
        return BaseDataBindingHolder<VB>(view)
    }
}
