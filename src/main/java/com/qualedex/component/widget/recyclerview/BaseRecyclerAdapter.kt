/*
 * RecyclerView adapter that keeps its items in its own list. setList replaces them with a full
 * refresh, and addItem appends one item with an insert notification. Each holder gets its click
 * handler once, when it is created. Both the listener and the position are looked up at click
 * time.
 */
package com.qualedex.component.widget.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Single-layout RecyclerView adapter: rows are inflated from [onBindItemViewResId] and filled by
 * [onBindItemViewData]; a row tap goes to the item click listener with its position.
 */
abstract class BaseRecyclerAdapter<T>(protected val mContext: Context) : RecyclerView.Adapter<RecyclerViewHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun interface OnItemChildClickListener {
        fun onItemChildClick(view: View?, position: Int)
    }

    protected val mData: MutableList<T> = ArrayList()

    private var onItemClickListener: OnItemClickListener? = null

    protected abstract fun onBindItemViewResId(): Int

    protected abstract fun onBindItemViewData(holder: RecyclerViewHolder, item: T)

    fun setList(list: List<T>?) {
        mData.clear()
        if (list != null) mData.addAll(list)
        // notifyDataSetChanged rebinds all rows, since the new list may differ anywhere.
        notifyDataSetChanged()
    }

    fun addItem(item: T) {
        mData.add(item)
        notifyItemInserted(mData.size - 1)
    }

    fun getList(): List<T> = mData

    fun getDataCount(): Int = mData.size

    fun getItem(position: Int): T = mData[position]

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val holder = RecyclerViewHolder(LayoutInflater.from(mContext).inflate(onBindItemViewResId(), parent, false))
        // The position is read when the click happens, so it stays right after inserts or moves,
        // and a listener set later still applies. A click is ignored when the holder has no
        // adapter position, for example while its item is being removed.
        holder.itemView.setOnClickListener { v ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(v, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        onBindItemViewData(holder, mData[position])
    }
}
