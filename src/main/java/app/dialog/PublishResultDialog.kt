/*
 * Shows per-shop publish results in a vertical list. Each row has the shop name and up to eight
 * result strings in fixed text slots. Views are built in the constructor, and showResults loads
 * the list and shows the dialog. The secondary constructor attaches an OnCompleteListener, which
 * runs only after the close icon dismisses the dialog, not when it is closed by a touch outside.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.R
import com.qualedex.application.http.model.PublishResultResponse
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder
import com.qualedex.component.widget.recyclerview.BaseRecyclerAdapter

class PublishResultDialog(private val activity: Activity) : Dialog(activity, R.style.Dialog_Center_Full_Screen), View.OnClickListener {

    private val adapter = PublishResultAdapter(activity)

    private var listener: OnCompleteListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        setCanceledOnTouchOutside(true)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This content is set directly rather than through DialogWindowHelper, and the width is
        // set by the setLayout call below.
        setContentView(R.layout.activity_publish_result)

        findViewById<View>(R.id.iv_close).setOnClickListener(this)

        val listView: RecyclerView = this.findViewById(R.id.list)
        listView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        listView.adapter = adapter

        window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun showResults(newList: List<PublishResultResponse>?) {
        adapter.setList(newList)
        super.show()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_close) {
            dismiss()
            listener?.onComplete()
        }
    }

    /**
     * The primary constructor has already built the views before the listener is assigned.
     */
    constructor(activity: Activity, listener: OnCompleteListener) : this(activity) {
        this.listener = listener
    }

    class PublishResultAdapter(context: Context): BaseRecyclerAdapter<PublishResultResponse>(context) {

        override fun onBindItemViewData(viewHolder: RecyclerViewHolder, item: PublishResultResponse) {
            viewHolder.setText(R.id.tv_shop_name, item.name)
            // Rows are recycled, so all eight slots are hidden first; otherwise slots left visible
            // from an earlier item would still show.
            val textViews = intArrayOf(R.id.tv_text1, R.id.tv_text2, R.id.tv_text3, R.id.tv_text4, R.id.tv_text5, R.id.tv_text6, R.id.tv_text7, R.id.tv_text8)
            for (textView in textViews) {
                viewHolder.setVisible(textView, false)
            }
            val fetchedTimes = item.results
            // take(8) keeps the index within the eight slots. For example, 3 results fill slots 1
            // to 3 and leave 4 to 8 hidden, 10 results show only the first 8, and null results
            // leave every slot hidden.
            fetchedTimes?.take(8)?.forEachIndexed { index, jsonElement ->
                viewHolder.setText(textViews[index], jsonElement)
                viewHolder.setVisible(textViews[index], true)
            }
        }

        override fun onBindItemViewResId(): Int {
            return R.layout.item_publish_result
        }
    }

    interface OnCompleteListener {
        fun onComplete()
    }
}
