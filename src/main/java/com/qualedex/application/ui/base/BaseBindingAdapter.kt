/*
 * Adapter base that copies any given list into a new mutable list, passes layout id 0 on, and
 * wraps each ViewBinding's root in a holder.
 */
package com.qualedex.application.ui.base

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import androidx.viewbinding.ViewBinding

abstract class BaseBindingAdapter<VB : ViewBinding, T>(list: List<T>? = null) :
    BaseQuickAdapter<T, BaseBindingAdapter.BaseVBViewHolder<VB>>(0, list?.toMutableList()) {

    class BaseVBViewHolder<VB : ViewBinding>(val binding: VB) :
        BaseViewHolder(binding.root)
}
