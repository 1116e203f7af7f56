/*
 * Generic base over ListViewAdapter that only forwards its two constructors, with or without an
 * initial data list.
 */
package com.qualedex.application.ui.base

import android.content.Context
import com.qualedex.component.widget.listview.ListViewAdapter

abstract class BaseListViewAdapter<T> : ListViewAdapter<T> {
    constructor(context: Context) : super(context)
    constructor(context: Context, data: List<T>) : super(context, data)
}
