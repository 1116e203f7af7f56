/*
 * Shows a bottom grid of products in four columns for the user to pick one. The views and the
 * adapter are set up in the constructor. showProducts replaces the adapter's list and then shows
 * the dialog. Tapping a cell passes its position and item to the registered listener and then
 * dismisses; the close icon or a touch outside only dismisses.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.R
import com.qualedex.application.model.Product
import com.qualedex.component.widget.recyclerview.BaseRecyclerAdapter
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder

class ProductPickerDialog(private val activity: Activity) : Dialog(activity, R.style.Dialog_Full_Screen), View.OnClickListener {

    private var onProductSelectedListener: OnProductSelectedListener? = null

    private val adapter = ProductAdapter(activity)

    interface OnProductSelectedListener {
        fun onProductSelected(position: Int, item: Product.PublishBean)
    }

    init {
        // Everything is built in the constructor, so the dialog is ready before showProducts is
        // called.
        initViews()
    }

    private fun initViews() {
        setCanceledOnTouchOutside(true)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val content = layoutInflater.inflate(R.layout.dialog_publish_products, null)
        setContentView(DialogWindowHelper.instance.buildWrapper(this, content, true))

        findViewById<View>(R.id.iv_close).setOnClickListener(this)

        adapter.setOnItemClickListener { _, position ->
            onProductSelectedListener?.onProductSelected(position, adapter.getItem(position))
            dismiss()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        recyclerView.adapter = adapter

        DialogWindowHelper.instance.configureWindow(this)
    }

    fun setOnProductSelectedListener(listener: OnProductSelectedListener?) {
        onProductSelectedListener = listener
    }

    fun showProducts(products: MutableList<Product.PublishBean>?) {
        adapter.setList(products)
        // The list is loaded before the dialog becomes visible, so the grid opens already filled.
        super.show()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_close) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        DialogWindowHelper.instance.configureWindow(this)
    }

    class ProductAdapter(context: Context) : BaseRecyclerAdapter<Product.PublishBean>(context) {

        override fun onBindItemViewData(viewHolder: RecyclerViewHolder, item: Product.PublishBean) {
            viewHolder.setText(R.id.tv_title, item.title)
            // An empty or null picture URL falls back to the local drawable in pictureRes;
            // otherwise the image is loaded from the URL.
            if (TextUtils.isEmpty(item.picture)) {
                viewHolder.setImageResource(R.id.iv_image, item.pictureRes)
            } else {
                viewHolder.setImageUrl(R.id.iv_image, item.picture)
            }
        }

        override fun onBindItemViewResId(): Int {
            return R.layout.item_product
        }
    }
}
