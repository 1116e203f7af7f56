package com.qualedex.component.widget.recyclerview

import android.view.View

/**
 * Row and row-child click listeners of list adapters (positions are data positions).
 */
object ItemListeners {
    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun interface OnItemChildClickListener {
        fun onItemChildClick(view: View, position: Int)
    }
}
