package com.qualedex.component.widget.recyclerview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.ImageLoader

/**
 * Holder of a list header or footer view, built by reflection with (Context, View) and bound once
 * with its value.
 */
abstract class HeaderFooterViewHolder<T : HeaderFooterValue>(
    context: Context,
    val itemView: View
) {

    private val holderContext = context

    abstract fun onBind(value: T)

    fun getView(id: Int): View = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?) {
        (getView(id) as TextView).text = text
    }

    fun setVisible(id: Int, visible: Boolean) {
        getView(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setImageUrl(id: Int, url: String?, placeholder: Int) {
        ImageLoader.loadResized(holderContext, url, getView(id) as ImageView, placeholder)
    }
}
