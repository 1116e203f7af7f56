package app.adapter

import android.content.Context
import com.qualedex.component.widget.listview.ListViewAdapter

/**
 * Adapter of the tag views shown by a TagFlowView.
 */
abstract class BaseTagAdapter<T>(context: Context, list: List<T>) : ListViewAdapter<T>(context, list)
