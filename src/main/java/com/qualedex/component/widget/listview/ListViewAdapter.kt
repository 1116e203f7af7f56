/*
 * Base adapter over its own copy of a list. getView inflates the item layout only when no convert
 * view is offered and keeps a ViewHolder in the view's tag. It then hands the holder and the item
 * to the subclass binder.
 */
package com.qualedex.component.widget.listview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * Adapter for AdapterView-style containers: each item is inflated from [onBindItemViewResId] and
 * filled by [onBindItemViewData].
 */
abstract class ListViewAdapter<T>(protected val mContext: Context, list: List<T>?) : BaseAdapter() {

    constructor(context: Context) : this(context, null)

    /**
     * The given list is copied, so later changes to the caller's list reach the adapter only
     * through setList.
     */
    protected val mData: MutableList<T> = ArrayList(list.orEmpty())

    protected abstract fun onBindItemViewResId(): Int

    protected abstract fun onBindItemViewData(holder: ViewHolder, item: T)

    fun setList(list: List<T>?) {
        mData.clear()
        if (list != null) mData.addAll(list)
        notifyDataSetChanged()
    }

    fun getList(): List<T> = mData

    override fun getCount(): Int = mData.size

    override fun getItem(position: Int): T = mData[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(mContext).inflate(onBindItemViewResId(), parent, false)
        // A tag that is not a ViewHolder is replaced by a new holder.
        val holder = view.tag as? ViewHolder ?: ViewHolder(view).also { view.tag = it }
        onBindItemViewData(holder, getItem(position))
        return view
    }
}
