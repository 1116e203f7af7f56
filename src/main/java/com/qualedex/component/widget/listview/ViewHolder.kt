package com.qualedex.component.widget.listview

import android.view.View

/**
 * Holder of one list item view, kept in the view's tag by [ListViewAdapter].
 */
class ViewHolder(val containerView: View)
