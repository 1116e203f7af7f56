/*
 * Row holder whose setters find a child view by id and remember each lookup for the holder's
 * lifetime. They return the holder so calls can be chained in a bind method.
 */
package com.qualedex.component.widget.recyclerview

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ImageLoader

/**
 * Item holder of [BaseRecyclerAdapter] with lookups cached by view id.
 */
open class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(id: Int): V {
        // Each id is searched in the row's view tree once per holder; later calls read the
        // SparseArray.
        val view = views.get(id) ?: itemView.findViewById<View>(id).also { views.put(id, it) }
        // The cast to V is unchecked, so asking for the wrong view type fails with a
        // ClassCastException where the caller uses the result.
        return view as V
    }

    fun getConvertView(): View = itemView

    fun setText(id: Int, text: CharSequence?): RecyclerViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setTextColorRes(id: Int, colorRes: Int): RecyclerViewHolder {
        getView<TextView>(id).setTextColor(ContextCompat.getColor(itemView.context, colorRes))
        return this
    }

    fun setBackgroundRes(id: Int, backgroundRes: Int): RecyclerViewHolder {
        getView<View>(id).setBackgroundResource(backgroundRes)
        return this
    }

    fun setImageResource(id: Int, resId: Int): RecyclerViewHolder {
        getView<ImageView>(id).setImageResource(resId)
        return this
    }

    fun setImageUrl(id: Int, url: String?): RecyclerViewHolder {
        ImageLoader.loadDefault(itemView.context, url, getView(id))
        return this
    }

    fun setVisible(id: Int, visible: Boolean): RecyclerViewHolder {
        getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }
}
