/*
 * Item provider base that inflates layoutId into a BaseDataBindingHolder and casts the holder
 * back, so subclasses get typed binding holders.
 */
package com.qualedex.application.ui.base

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

abstract class BindingItemProvider<T, VB : ViewDataBinding> : BaseItemProvider<T>() {

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseDataBindingHolder<VB>(parent.inflate3(layoutId))

    @Suppress("UNCHECKED_CAST")
    final override fun convert(helper: BaseViewHolder, item: T) {
        // Null items return here and never reach the subclass convert.
        item ?: return
        convert(helper as BaseDataBindingHolder<VB>, item)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        item ?: return
        convert(helper as BaseDataBindingHolder<VB>, item, payloads)
    }

    abstract fun convert(holder: BaseDataBindingHolder<VB>, item: T)

    /**
     * Payload updates do nothing unless a subclass overrides this method.
     */
    open fun convert(holder: BaseDataBindingHolder<VB>, item: T, payloads: List<Any>) {
    }
}
