package com.qualedex.application.ui.base

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import t2.h_2
import z0.a_2

/**
 * Item layout id is fixed at 0; each holder wraps a binding supplied by the subclass.
 */
abstract class BaseBindingAdapter<VB : a_2, T>(list: MutableList<T>) :
    h_2<T, BaseBindingAdapter.BaseVBViewHolder<VB>>(0, list) {

    /**
     * The holder keeps the typed binding next to the view passed to BaseViewHolder.
     */
    class BaseVBViewHolder<VB : a_2>(val binding: VB) :
        BaseViewHolder(binding.b())
}
